// Stand-in for the SMS Retriever API (service not reachable here): starts listening at once; no SMS comes unless a test broadcasts one.
package com.google.android.gms.auth.api.phone

import android.content.Context
import com.google.android.gms.tasks.Task

class SmsRetrieverClient internal constructor() {
    /**
     * Registers no listener, where Play services listens up to five minutes for a matching SMS.
     */
    fun startSmsRetriever(): Task<Void?> = Task.forResult(null)
}

object SmsRetriever {
    const val SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
    const val EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS"
    const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
    const val SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"

    @JvmStatic
    fun getClient(context: Context) = SmsRetrieverClient()
}
