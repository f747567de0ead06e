/*
 * Snapshot that groups settings, time, process, network, device and user details with nested
 * string-keyed maps whose values may be null.
 */
package context

import C8.a_2
import v7.c_2

data class DatadogContext(
    val site: c_2,
    val clientToken: String,
    val service: String,
    val env: String,
    val version: String,
    val variant: String,
    val source: String,
    val sdkVersion: String,
    val time: TimeInfo,
    val processInfo: ProcessInfo,
    val networkInfo: NetworkInfo,
    val deviceInfo: DeviceInfo,
    val userInfo: UserInfo,
    val trackingConsent: a_2,
    val appBuildId: String?,
    val featuresContext: Map<String, Map<String, Any?>>
)
