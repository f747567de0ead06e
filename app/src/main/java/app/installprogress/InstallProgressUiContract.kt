/*
 * Defines the install-progress screen's inputs and outputs and its carousel pages. The UI sends
 * UiEvent values, the screen reacts to InstallProgressEffect values, and InstallHighlight pairs
 * each page's title and description string resources.
 */
package app.installprogress

import androidx.annotation.StringRes

object InstallProgressUiContract {
    sealed interface UiEvent {
        data object DismissRequested : UiEvent
        data object Resumed : UiEvent
        data object Paused : UiEvent
        data object MarkEffectAsConsumed : UiEvent
    }
}

sealed interface InstallProgressEffect {
    data object Close : InstallProgressEffect
    data class ShowMessage(@StringRes val messageRes: Int) : InstallProgressEffect
}

/**
 * The highlights the install-progress carousel pages through.
 */
enum class InstallHighlight(@StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    /**
     * The carousel order follows declaration order here, which entries also returns: PLAY, EARN,
     * REDEEM.
     */
    PLAY(com.seldara.cosmicrewards.R.string.install_highlight_play_title, com.seldara.cosmicrewards.R.string.install_highlight_play_description),
    EARN(com.seldara.cosmicrewards.R.string.install_highlight_earn_title, com.seldara.cosmicrewards.R.string.install_highlight_earn_description),
    REDEEM(com.seldara.cosmicrewards.R.string.install_highlight_redeem_title, com.seldara.cosmicrewards.R.string.install_highlight_redeem_description),
}
