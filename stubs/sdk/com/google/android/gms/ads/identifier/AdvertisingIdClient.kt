// Stand-in for the advertising id client (Play services not reachable here): answers the all-zero id.
package com.google.android.gms.ads.identifier

import android.content.Context

object AdvertisingIdClient {
    class Info internal constructor(val id: String?)

    /**
     * Answers on any thread, while Play services' call throws on the main thread.
     */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context) = Info("00000000-0000-0000-0000-000000000000")
}
