/*
 * Wraps a CosmicDialogTextValue either alone or together with a list of StyledString entries, both
 * variants exposing the text through value.
 */
package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import text.StyledString

sealed interface DialogContent {
    val value: CosmicDialogTextValue

    data class Simple(
        override val value: CosmicDialogTextValue,
    ) : DialogContent

    data class WithStyle(
        override val value: CosmicDialogTextValue,
        val styledStringTypes: List<StyledString>,
    ) : DialogContent
}
