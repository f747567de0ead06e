/*
 * Sends events to AppsFlyer once setSdk has supplied the SDK and the application, and drops them
 * silently before that. Each event's metadata is copied, and the AppsFlyer UID is added as
 * device_id.
 */
package analytics

import android.app.Application
import com.appsflyer.AppsFlyerLib

class AppsFlyerReporter : AnalyticsReporter {
    private var appsFlyer: AppsFlyerLib? = null
    private var application: Application? = null

    override fun trackEvent(tag: String, metadata: Map<String, Any?>?, eventTarget: AnalyticsProvider) {
        val appsFlyer = appsFlyer ?: return
        val context = application?.applicationContext ?: return
        val merged = buildMap {
            putAll(metadata.orEmpty())
            // This is put after the metadata, so it replaces any device_id the caller sent.
            put("device_id", appsFlyer.getAppsFlyerUID(context))
        }

        appsFlyer.logEvent(context, tag, merged)
    }

    override fun getTargets(): List<AnalyticsProvider> {
        return listOf(AnalyticsProvider.INSTALLATION_CREDIT)
    }

    override fun getName(): String {
        return "apps_flyer"
    }

    fun setSdk(appsFlyer: AppsFlyerLib, application: Application) {
        this.appsFlyer = appsFlyer
        this.application = application
    }

    companion object
}
