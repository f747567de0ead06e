package app.navigation2

import kotlinx.serialization.Serializable

/**
 * Sealed interface implemented by the app's navigation routes.
 */
@Serializable
sealed interface CosmicRoute
