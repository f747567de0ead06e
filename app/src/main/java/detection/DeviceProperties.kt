/*
 * Sealed type with one case, Properties, that holds a list of SuspectDeviceProperty values.
 */
package detection

sealed class DeviceProperties {
    data class Properties(val suspectDeviceProperties: List<SuspectDeviceProperty>) :
        DeviceProperties()
}
