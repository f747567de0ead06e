/*
 * Navigation route carrying dialog data plus a request code; both types must be serializable for
 * the generated serializer.
 */
package app.navigation2

import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode
import kotlinx.serialization.Serializable

@Serializable
data class CosmicDialogRoute(
    val data: CosmicDialogData,
    val requestCode: RequestCode,
) : CosmicRoute
