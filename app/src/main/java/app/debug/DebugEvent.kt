/*
 * Sealed event set: one event carries the selected DebugOption, and the other two are singleton
 * signals with no data.
 */
package app.debug

sealed interface DebugEvent {
    data object MarkEffectAsConsumed : DebugEvent
    data class OnDebugOptionSelected(val debugOption: DebugOption) : DebugEvent
    data object HideDebugResultDialog : DebugEvent
}
