// Stand-in for AppsFlyer's invite links (service not reachable here): builds the link from the parameters given.
package com.appsflyer.share

import android.content.Context
import android.net.Uri

object ShareInviteHelper {
    @JvmStatic
    fun generateInviteUrl(context: Context): LinkGenerator = LinkGenerator()
}

/** Answers, on the calling thread, a link to the stand-in OneLink host carrying every parameter set. */
class LinkGenerator internal constructor() {
    interface ResponseListener {
        fun onResponse(oneLinkUrl: String)
        fun onResponseError(message: String)
    }

    private val parameters = linkedMapOf("pid" to "af_app_invites")

    fun addParameter(key: String, value: String) = apply { parameters[key] = value }

    fun setCampaign(campaign: String) = addParameter("c", campaign)

    fun setChannel(channel: String) = addParameter("af_channel", channel)

    fun generateLink(context: Context, listener: ResponseListener) {
        val link = Uri.parse(BASE_URL).buildUpon()
        parameters.forEach { (key, value) -> link.appendQueryParameter(key, value) }
        // Builds the link locally and never calls onResponseError, where AppsFlyer requests the
        // link from its servers and can report an error.
        listener.onResponse(link.build().toString())
    }

    private companion object {
        const val BASE_URL = "https://invite.onelink.example/stand-in"
    }
}
