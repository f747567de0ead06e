package detection

/** What a Detector found: the suspect device properties, or nothing. */
sealed class DetectionResult {
    data class Detected(val properties: DeviceProperties) : DetectionResult()

    data object NotDetected : DetectionResult()
}
