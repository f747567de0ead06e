/*
 * Lists the event destinations; AnalyticsRegistry keeps one reporter bucket for each value.
 */
package analytics

/** Where an analytics event is sent; each reporter serves one or more of these. */
enum class AnalyticsProvider {
    DATA_WAREHOUSE,
    AB_TESTING,
    FIREBASE_ANALYTICS,
    CLEVERTAP_ANALYTICS,
    INSTALLATION_CREDIT,
    DATADOG_ANALYTICS,
}
