/*
 * Runs several detectors as one, waiting until every one of them has finished.
 */
package detection

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ParallelDetector(private val detectors: Collection<Detector>) : Detector() {
    // Runs all detectors concurrently; the first detected result wins.
    override suspend fun detect(): DetectionResult = coroutineScope {
        // "First" means collection order, not finish order, and an exception from any detector
        // cancels the others and is rethrown.
        detectors
            .map { async { it.detect() } }
            .awaitAll()
            .firstOrNull { it is DetectionResult.Detected }
            ?: DetectionResult.NotDetected
    }
}
