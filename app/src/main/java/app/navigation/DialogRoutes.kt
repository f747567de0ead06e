/*
 * Registers two dialog destinations on a NavGraphBuilder. Both use a window that ignores back
 * presses and outside taps. The hard-update dialog ignores dismissal entirely, while the
 * request-code dialog hands its three callbacks to CosmicDialog. Custom route argument types go
 * through a private NavType that keeps a Parcelable in the bundle and JSON text in the route.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.dialog
import app.navigation2.CosmicDialogRoute
import app.navigation2.ForceUpdateRoute
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialog
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** The app's dialog destinations: the hard-update dialog and the request-code dialog (CosmicDialogRoute). */
object DialogRoutes {
    /** Not dismissable: the only way on is the Play Store. */
    fun addHardUpdateRoute(navGraphBuilder: NavGraphBuilder, launchPlayStore: () -> Unit) {
        // Because onDismissRequest is empty, nothing in this composable closes the dialog; only
        // launchPlayStore responds to input.
        navGraphBuilder.dialog<ForceUpdateRoute>(dialogProperties = notDismissable) {
            CosmicDialog(
                text = stringResource(R.string.hard_update_message),
                primaryButtonText = stringResource(R.string.hard_update_button),
                onDismissRequest = {},
                onPrimaryButtonClicked = launchPlayStore,
            )
        }
    }

    /**
     * The route's data and request code reach CosmicDialogViewModel through the entry's saved state
     * ("data", "requestCode"); whether it can be dismissed is the data's to say.
     */
    fun addRequestCodeDialog(
        navGraphBuilder: NavGraphBuilder,
        onPositiveClick: (RequestCode) -> Unit,
        onNegativeClick: (RequestCode) -> Unit,
        onDismiss: (RequestCode) -> Unit,
    ) {
        // The typeMap tells navigation how to write and read the route's CosmicDialogData and
        // RequestCode fields; without an entry, a property of that type cannot be put into the
        // route.
        navGraphBuilder.dialog<CosmicDialogRoute>(
            typeMap = mapOf(
                typeOf<CosmicDialogData>() to parcelableNavType(CosmicDialogData.serializer()),
                typeOf<RequestCode>() to parcelableNavType(RequestCode.serializer()),
            ),
            dialogProperties = notDismissable,
        ) {
            CosmicDialog(
                onButtonClick = onPositiveClick,
                onSecondaryButtonClick = onNegativeClick,
                onDismissRequest = onDismiss,
            )
        }
    }

    // The destination's own window leaves back presses and outside taps to the CosmicDialog inside it.
    private val notDismissable = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)

    /** Kept in the bundle as the Parcelable the view model reads; carried in the route as JSON. */
    private inline fun <reified T : Parcelable> parcelableNavType(serializer: KSerializer<T>) =
        object : NavType<T>(isNullableAllowed = false) {
            // put and get keep the value as a Parcelable under the argument key, and the read uses
            // the reified class.
            override fun put(bundle: Bundle, key: String, value: T) = bundle.putParcelable(key, value)

            override fun get(bundle: Bundle, key: String): T? = BundleCompat.getParcelable(bundle, key, T::class.java)

            // parseValue decodes the JSON string as given, while serializeAsValue URI-encodes it
            // so that quotes and braces survive inside the route string.
            override fun parseValue(value: String): T = Json.decodeFromString(serializer, value)

            override fun serializeAsValue(value: T): String = Uri.encode(Json.encodeToString(serializer, value))
        }
}
