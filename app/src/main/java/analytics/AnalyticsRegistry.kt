/*
 * Routes analytics events to reporters by destination. Adding a reporter first drops any
 * same-named one, then puts it in every bucket its getTargets lists; raiseEvent walks only the
 * bucket for the event's target, in insertion order. Six reporters are registered when the
 * singleton is created, and four are also held in fields so the init methods can hand SDK objects
 * to those same instances.
 */
package analytics

import analytics.AnalyticsProvider.*
import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.devcycle.sdk.android.api.DevCycleClient
import com.google.firebase.analytics.FirebaseAnalytics
import logging.Logger

/**
 * Kotlin builds this object on first access, so the default reporters are in place before any call
 * made on it is served.
 */
object AnalyticsRegistry {

    /**
     * Each bucket is the call list raiseEvent uses for one AnalyticsProvider value; order within
     * it is the order reporters were added.
     */
    private val dataWarehouseReporters: MutableList<AnalyticsReporter> = mutableListOf()
    private val abTestingReporters: MutableList<AnalyticsReporter> = mutableListOf()
    private val firebaseReporters: MutableList<AnalyticsReporter> = mutableListOf()
    private val clevertapReporters: MutableList<AnalyticsReporter> = mutableListOf()
    private val installationCreditReporters: MutableList<AnalyticsReporter> = mutableListOf()
    private val datadogReporters: MutableList<AnalyticsReporter> = mutableListOf()

    /**
     * Pairs each bucket with the target it serves. A reporter lands in every bucket whose target
     * its getTargets lists, so one reporter can sit in several buckets.
     */
    private val reportersByTarget = listOf(
        dataWarehouseReporters to DATA_WAREHOUSE,
        abTestingReporters to AB_TESTING,
        firebaseReporters to FIREBASE_ANALYTICS,
        clevertapReporters to CLEVERTAP_ANALYTICS,
        installationCreditReporters to INSTALLATION_CREDIT,
        datadogReporters to DATADOG_ANALYTICS
    )

    /**
     * Held as fields so the init methods below can hand SDK instances to the same objects
     * registered in init.
     */
    private val firebaseReporter = FirebaseAnalyticsTarget()
    private val devCycleReporter = DevCycleReporter()
    private val appsFlyerReporter = AppsFlyerReporter()
    private val cleverTapReporter = CleverTapReporter()

    /**
     * Registration order is dispatch order within each bucket.
     */
    init {
        // This reporter and DatadogReporter are not kept in fields, so no init method here reaches
        // them.
        addWrapper(TimberAnalyticsTarget())
        addWrapper(firebaseReporter)
        addWrapper(devCycleReporter)
        addWrapper(appsFlyerReporter)
        addWrapper(cleverTapReporter)
        addWrapper(DatadogReporter())
    }

    fun addWrapper(reporter: AnalyticsReporter) {
        Logger.log("addWrapper: ${reporter.getName()}")

        // Same-named reporters are removed first, so re-adding replaces rather than duplicates,
        // even with a new instance.
        removeExisting(reporter)
        // Example: a reporter returning FIREBASE_ANALYTICS and DATA_WAREHOUSE joins
        // firebaseReporters and dataWarehouseReporters only. One returning an empty list ends up
        // in no bucket, so adding it just removes any same-named reporter.
        for (found in reportersByTarget) {
            // getTargets is called afresh for each of the six buckets on every add.
            if (reporter.getTargets().contains(found.second)) {
                found.first.add(reporter)
            }
        }
    }

    /**
     * Only reporters registered for eventTarget receive the event. With none registered, only the
     * log line is written. metadata may be null; each reporter handles that itself.
     */
    fun raiseEvent(tag: String, metadata: Map<String, Any?>?, eventTarget: AnalyticsProvider) {
        Logger.log("raiseEvent: $tag $metadata $eventTarget")

        // Each branch repeats one loop over a different bucket; a new AnalyticsProvider value
        // needs its own bucket, a reportersByTarget entry and a branch here.
        when (eventTarget) {
            FIREBASE_ANALYTICS -> {
                for (reporter in firebaseReporters) {
                    Logger.log("tagReporter: ${reporter.getName()} tag: $tag")
                    // Calls run on the caller's thread one after another; an exception from one
                    // reporter skips the rest of the bucket and reaches the caller.
                    reporter.trackEvent(tag, metadata, eventTarget)
                }
            }

            DATA_WAREHOUSE -> {
                for (reporter in dataWarehouseReporters) {
                    Logger.log("tagReporter: ${reporter.getName()} tag: $tag")
                    reporter.trackEvent(tag, metadata, eventTarget)
                }
            }

            AB_TESTING -> {
                for (reporter in abTestingReporters) {
                    Logger.log("tagReporter: ${reporter.getName()} tag: $tag")
                    reporter.trackEvent(tag, metadata, eventTarget)
                }
            }

            INSTALLATION_CREDIT -> {
                for (reporter in installationCreditReporters) {
                    Logger.log("tagReporter: ${reporter.getName()} tag: $tag")
                    reporter.trackEvent(tag, metadata, eventTarget)
                }
            }

            CLEVERTAP_ANALYTICS -> {
                for (reporter in clevertapReporters) {
                    Logger.log("tagReporter: ${reporter.getName()} tag: $tag")
                    reporter.trackEvent(tag, metadata, eventTarget)
                }
            }

            DATADOG_ANALYTICS -> {
                for (reporter in datadogReporters) {
                    Logger.log("tagReporter: ${reporter.getName()} tag: $tag")
                    reporter.trackEvent(tag, metadata, eventTarget)
                }
            }
        }
    }

    /**
     * Removes by name from all six buckets, so passing any reporter with the right name
     * unregisters the registered one.
     */
    fun removeExisting(wrapper: AnalyticsReporter) {
        reportersByTarget.forEach {
            it.first.removeAll { reporter -> sameReporter(wrapper, reporter) }
        }
    }

    /**
     * Identity is by name alone, so two distinct reporters sharing a name cannot both stay
     * registered.
     */
    private fun sameReporter(wrapper: AnalyticsReporter, reporter: AnalyticsReporter): Boolean {
        return reporter.getName() == wrapper.getName()
    }

    /**
     * These init methods reach only the reporter objects built above. If addWrapper later replaces
     * one with a same-named reporter, that reporter no longer receives what these set.
     */
    fun initFirebase(firebaseAnalyticsInstance: FirebaseAnalytics) {
        // Events raised before this call still reach firebaseReporter; what it does with them
        // without an instance is up to that class.
        firebaseReporter.setFirebaseAnalytics(firebaseAnalyticsInstance)
    }

    fun initDevCycle(devCycleClient: DevCycleClient) {
        devCycleReporter.setClient(devCycleClient)
    }

    fun initAppsFlyer(appsFlyerLib: AppsFlyerLib, application: Application) {
        appsFlyerReporter.setSdk(appsFlyerLib, application)
    }

    fun initCleverTap(cleverTapAPI: CleverTapAPI) {
        cleverTapReporter.setCleverTap(cleverTapAPI)
    }
}
