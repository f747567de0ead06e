/*
 * Profile setup destination; as a plain class, its instances compare by identity.
 */
package app.navigation2

import kotlinx.serialization.Serializable

@Serializable
class ProfileSetupRoute : CosmicRoute
