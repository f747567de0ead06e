/*
 * Flags an emulator by scanning four Build fields for marker substrings, and returns Detected with
 * the matching fields or NotDetected.
 */
package detectors

import android.os.Build
import detection.DetectionResult
import detection.Detector
import detection.DeviceProperties
import detection.SuspectDeviceProperty

/** Detects an emulator from the build properties that emulator images carry. */
class DefaultDetector : Detector() {
    override suspend fun detect(): DetectionResult {
        // The match is a case-insensitive substring test, and any one marker is enough: a MODEL of
        // sdk_gphone64_x86_64 contains sdk_gphone, so MODEL is kept with its full value.
        val suspects = listOf(
            "FINGERPRINT" to Build.FINGERPRINT,
            "MODEL" to Build.MODEL,
            "HARDWARE" to Build.HARDWARE,
            "PRODUCT" to Build.PRODUCT,
        ).filter { (_, value) -> EMULATOR_MARKERS.any { value.orEmpty().contains(it, ignoreCase = true) } }
            .map { (name, value) -> SuspectDeviceProperty(name, value) }
        return if (suspects.isEmpty()) {
            DetectionResult.NotDetected
        } else {
            DetectionResult.Detected(DeviceProperties.Properties(suspects))
        }
    }

    private companion object {
        val EMULATOR_MARKERS = listOf("generic", "emulator", "goldfish", "ranchu", "sdk_gphone", "Android SDK built for")
    }
}
