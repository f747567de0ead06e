/*
 * Builder collects detectors, and build wraps them in a ParallelDetector. Each addDefaultDetector
 * call appends another DefaultDetector, and building with none gives a detector that returns
 * NotDetected.
 */
package detection

import android.content.Context
import detectors.DefaultDetector

abstract class Detector {
    abstract suspend fun detect(): DetectionResult

    class Builder(private val context: Context) {
        private val entries = mutableListOf<Detector>()

        fun addDefaultDetector(): Builder {
            entries.add(DefaultDetector())
            return this
        }

        fun build(): Detector = ParallelDetector(entries)

        companion object
    }
}
