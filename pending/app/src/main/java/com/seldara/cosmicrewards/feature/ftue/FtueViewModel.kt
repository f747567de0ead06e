/*
 * Runs the first-time-user flow: the UI sends events that finish it, dismiss it or move to a
 * chosen step. Choosing a null step also finishes the flow, and any real step is stored in the
 * state.
 */
package com.seldara.cosmicrewards.feature.ftue

import androidx.lifecycle.SavedStateHandle
import m8.BaseViewModel
import m9.FtueState

class FtueViewModel(
    savedStateHandler: SavedStateHandle) : BaseViewModel(savedStateHandler) {

    override fun initialState(): FtueState {
        return FtueState()
    }

    fun handleEvent(event: FtueEvent) {
        when (event) {
            FtueEvent.Finish -> completeFtue()
            FtueEvent.Dismiss -> close()
            is FtueEvent.StepChosen -> showStep(event.step)
        }
    }

    /**
     * Finishing only emits the one-shot Complete effect and leaves the state unchanged. Both
     * Finish and a StepChosen with no step arrive here.
     */
    private fun completeFtue() {
        emitEffect(FtueEffect.Complete)
    }

    // No further step means the FTUE is finished.
    private fun showStep(nextFtueStep: AvatarEvent?) {
        if (nextFtueStep == null) {
            completeFtue()
            return
        }

        // Replaces the state with a copy that holds the new step.
        updateState { it.withStep(nextFtueStep) }
    }
}
