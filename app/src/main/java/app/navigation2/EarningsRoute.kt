/*
 * Object route without arguments; data object gives readable toString and equality.
 */
package app.navigation2

import kotlinx.serialization.Serializable

@Serializable data object EarningsRoute : CosmicRoute
