/*
 * Events a dialog can raise: a click on one StyledString, or a signal marking an effect consumed.
 */
package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import text.StyledString

sealed interface DialogEvent {
    data class OnStyledStringClick(
        val styledString: StyledString,
    ) : DialogEvent

    data object MarkEffectAsConsumed : DialogEvent
}
