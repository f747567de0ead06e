/*
 * Serializable route that carries the package name and store as its arguments.
 */
package app.navigation2

import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encoded type name stays fixed, whatever package this class is in.
 */
@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.InstallProgressDialogRoute")
data class InstallProgressDialogRoute(
    val packageName: String,
    val store: Store
) : CosmicRoute
