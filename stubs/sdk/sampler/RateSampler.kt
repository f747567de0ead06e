// Stand-in for Datadog's rate-based trace sampler (service not reachable here): keeps the given share of requests.
package sampler

import kotlin.random.Random

class RateSampler(private val sampleRate: Float) {
    fun sample(): Boolean = Random.nextFloat() * 100f < sampleRate
}
