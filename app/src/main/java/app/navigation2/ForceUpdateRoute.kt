/*
 * Parameterless route; being an object, every navigation to it shares one instance.
 */
package app.navigation2

import kotlinx.serialization.Serializable

@Serializable data object ForceUpdateRoute : CosmicRoute
