package detection

/** A device property whose value is typical of an emulator. */
data class SuspectDeviceProperty(val name: String, val value: String)
