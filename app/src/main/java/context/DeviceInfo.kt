/*
 * Immutable record of a device's identity, operating system and CPU architecture, compared and
 * copied by value.
 */
package context

data class DeviceInfo(
    val deviceName: String,
    val deviceBrand: String,
    val deviceModel: String,
    val deviceType: DeviceType,
    val deviceBuildId: String,
    val osName: String,
    val osMajorVersion: String,
    val osVersion: String,
    val architecture: String
)
