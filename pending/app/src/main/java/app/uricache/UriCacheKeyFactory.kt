package app.uricache

import android.content.ContentResolver
import android.net.Uri
import app.image.CampaignsEffect
import app.util.configKey

class UriCacheKeyFactory : CacheKeyFactory {
    /**
     * Only Uri data is accepted; any other type makes this cast throw ClassCastException instead
     * of producing a key.
     */
    override fun createKey(data: Any, options: CampaignsEffect): String = buildKey(data as Uri, options)

    fun buildKey(uri: Uri, options: CampaignsEffect): String {
        // Resource URIs resolve per configuration, so the configuration is part of the key.
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            uri.toString() + "-" + options.context.resources.configuration.configKey
        } else {
            uri.toString()
        }
    }
}
