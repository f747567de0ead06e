package modal

import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import modaltype.ModalType

/**
 * A modal the global error handling asks the shell to show.
 */
data class InterceptorModal(val dialogData: CosmicDialogData, val type: ModalType)
