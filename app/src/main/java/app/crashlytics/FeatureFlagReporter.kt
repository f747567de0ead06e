/*
 * Reads every feature flag variable on the IO dispatcher and records them as Crashlytics custom
 * keys. Each entry becomes a "key: value" text, and the texts are grouped into numbered keys.
 */
package app.crashlytics

import app.featureflag.FeatureFlagManager
import app.util.DispatcherProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.KeyValueBuilder
import com.google.firebase.crashlytics.setCustomKeys
import kotlinx.coroutines.withContext
import logging.Logger

class FeatureFlagReporter(
    private val featureFlagManager: FeatureFlagManager,
    private val dispatcherProvider: DispatcherProvider
) {
    suspend fun logFeatureFlags(){
        withContext(dispatcherProvider.io) {
            val argsAsKeys = featureFlagManager.fetchAllVariables()
            // Inside this lambda, setCustomKeys resolves to the private KeyValueBuilder extension
            // below.
            FirebaseCrashlytics.getInstance()
                .setCustomKeys { setCustomKeys(argsAsKeys) }
        }
    }
   private fun KeyValueBuilder.setCustomKeys(argsAsKeys: Map<String, Any?>){
    Logger.log("SetCrashlyticsCustomKeysUseCase.invoke: $argsAsKeys")
    val joinedValues = argsAsKeys.map { "${it.key}: ${it.value}" }
    // For example, 45 flags give chunks of 20, 20 and 5, which are written as feature_flags0 to
    // feature_flags2. An empty map writes no keys.
    val chunks = joinedValues.chunked(20) // Limita a 20 flags por key
    
    chunks.forEachIndexed { index, chunk ->
        this.key(
            "feature_flags$index",
            chunk.joinToString(", ") // valor consolidado
        )
    }
}

    companion object
}
