/*
 * Store redirect destination that carries a url and a Store as route arguments.
 */
package app.navigation2

import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlinx.serialization.Serializable

@Serializable
data class StoreRedirectRoute(val url: String, val store: Store) : CosmicRoute
