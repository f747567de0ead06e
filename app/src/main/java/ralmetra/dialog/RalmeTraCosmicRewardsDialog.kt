package ralmetra.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import app.ui.theme.CosmicTheme
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogContent
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogTextValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * Custom Dialog class to display Compose-built content in a dialog
 */
internal class RalmeTraCosmicRewardsDialog private constructor(
    private val context: Context,
    private val dialogData: CosmicDialogData,
) : AppCompatDialog(context), LifecycleOwner, SavedStateRegistryOwner {

    /**
     * The controller is created for this owner before any lifecycle event is sent.
     */
    private val savedStateController = SavedStateRegistryController.create(this)
    override val savedStateRegistry: SavedStateRegistry = savedStateController.savedStateRegistry
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Creates the ComposeView with our dialog content
     */
    private fun createView(): View {
        return ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // Set this dialog as the view tree's lifecycle and saved state owner
            setViewTreeLifecycleOwner(this@RalmeTraCosmicRewardsDialog)
            // Compose content needs both owners on the view tree, so they are set before
            // setContentView attaches the view.
            setViewTreeSavedStateRegistryOwner(this@RalmeTraCosmicRewardsDialog)

            setContent {
                CosmicTheme {
                    // Resolve text value (resource or plain string)
                    val dialogText = when (val textValue = dialogData.textValue) {
                        is CosmicDialogTextValue.Res -> AnnotatedString(stringResource(textValue.textRes))
                        is CosmicDialogTextValue.Text -> AnnotatedString(textValue.text)
                    }

                    CosmicDialogContent(
                        annotatedString = dialogText,
                        buttonTextRes = dialogData.buttonText,
                        labelRes = dialogData.title,
                        iconRes = dialogData.iconRes,
                        secondaryButtonTextRes = dialogData.secondaryButtonText,
                        isDismissable = dialogData.isDismissable,
                        onButtonClick = {
                            // Only dismiss on button click if either:
                            // 1. isDismissable = true, OR
                            // 2. forceDismissOnButtonClick = true
                            if (dialogData.isDismissable || dialogData.forceDismissOnButtonClick) {
                                dismiss()
                            }
                            // If both are false, button does nothing
                        },
                        onSecondaryButtonClick = {
                            // Same dismiss rule as the main button
                            if (dialogData.isDismissable || dialogData.forceDismissOnButtonClick) {
                                dismiss()
                            }
                        },
                        onCloseClick = {
                            // Dismiss requests only close the dialog when it is dismissable
                            if (dialogData.isDismissable) {
                                dismiss()
                            }
                        },
                    )
                }
            }
        }
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show as an overlay window with a transparent background
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        // The transparent background leaves the Compose content to draw the dialog's visible
        // shape.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Attach and restore the saved state registry
        savedStateController.performAttach()
        // Both registry steps run before ON_CREATE and before the content view is set, so the
        // state registry is ready once the lifecycle leaves its initial state. Passing null means
        // no earlier state is restored.
        savedStateController.performRestore(null)

        // Set initial lifecycle state
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        // The ComposeView is built only after the lifecycle reaches CREATED, so the owners it
        // finds on the view tree are already set up.
        setContentView(createView())
    }

    override fun onStart() {
        super.onStart()
        // LifecycleRegistry moves through STARTED on the way to RESUMED, so observers also receive
        // ON_START.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStop() {
        super.onStop()
        // Stopping the dialog takes the lifecycle straight to DESTROYED, which also disposes
        // composition tied to this owner.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Companion object to provide factory method for creating dialog
     */
    companion object RalmeTraDialogFactory {
        /**
         * Creates a dialog with the given content
         * @param context The context to create the dialog with
         * @param dialogData Dialog data information
         * @return Configured Dialog instance
         */
        fun create(
            context: Context,
            dialogData: CosmicDialogData,
        ): RalmeTraCosmicRewardsDialog {
            // The constructor is private, so this factory is the only way to get an instance.
            return RalmeTraCosmicRewardsDialog(context, dialogData)
        }
    }
}
