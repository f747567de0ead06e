/*
 * Runs the debug screen: at construction it reads the campaign id from saved state and fetches
 * that campaign to fill the game details. Selecting a debug option fetches the campaign again and
 * resolves its tracking link's redirect chain into text for a result dialog. Each change goes
 * through updateState on currentState. Each failure ends any loading and emits a generic error
 * message effect.
 */
package app.debug

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.api3.GamesRepository
import app.mvi.StatefulViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import kotlinx.coroutines.launch

@HiltViewModel
class DebugViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val gamesRepository: GamesRepository
) : StatefulViewModel<DebugUiState, DebugEffect>(savedStateHandle) {

    /**
     * campaignId has to be set before loadGameDetails runs, because that call returns early on a
     * null id.
     */
    init {
        updateState {
            it.copy(campaignId = getSavedValue("campaignId") as String?)
        }

        loadGameDetails()
    }

    /**
     * Starts with no campaign id and offers only the redirection-url option; the init block fills
     * the id afterwards.
     */
    override fun createInitialState() = DebugUiState(
        gameDetails = DebugGameDetails(),
        debugOptions = listOf(DebugOption.RedirectionUrlList)
    )

    /**
     * Hiding the dialog only nulls its data, so the rest of the state is kept for the next option.
     */
    fun onEvent(event: DebugEvent) = when (event) {
        is DebugEvent.OnDebugOptionSelected -> selectDebugOption(event.debugOption)
        DebugEvent.MarkEffectAsConsumed -> clearEffect()
        DebugEvent.HideDebugResultDialog -> updateState { it.copy(debugResultDialogData = null) }
    }

    /**
     * A missing icon becomes an empty string, and a missing gateFlow gives boost level 0.
     */
    private fun toGameDetails(campaign: Campaign): DebugGameDetails {
        return DebugGameDetails(
            campaignId = campaign.id,
            icon = campaign.app.icon ?: "",
            name = campaign.app.name,
            boostLevel = campaign.gateFlow?.speed ?: 0
        )
    }

    private fun loadGameDetails() {
        // With no id no fetch starts, so isLoading keeps its initial true.
        if (currentState.campaignId == null) return
        viewModelScope.launch {
            // The null check above guards the !! here.
            gamesRepository.fetchCampaignDetails(currentState.campaignId!!)
                .doOnSuccess { campaign ->
                    updateState {
                        it.copy(
                            gameDetails = toGameDetails(campaign),
                            isLoading = false
                        )
                    }
                }
                .doOnError(includeRetryable = true) { apiResult ->
                    updateState { it.copy(isLoading = false) }
                    // Loading is cleared before the message, so the spinner stops even when the
                    // fetch fails.
                    emitEffect(DebugEffect.ShowMessage(ErrorMessage.GENERIC_ERROR))
                }
        }
    }

    private fun selectDebugOption(debugOption: DebugOption) {
        viewModelScope.launch {
            when (debugOption) {
                DebugOption.RedirectionUrlList -> fetchRedirectionUrls()
            }
        }
    }

    /**
     * Fetches the campaign again because trackingLink and store are not kept in DebugGameDetails.
     * There are three failure paths: no id, which leaves isLoading untouched; a failed fetch; and
     * a missing tracking link.
     */
    private suspend fun fetchRedirectionUrls() {
        val state = currentState
        // Inside updateState, 'it' is the state. Elsewhere in this block it is the campaign id.
        state.campaignId?.let {
            updateState { it.copy(isLoading = true) }
            // getOrNull turns any failed result into null, which the run block below handles.
            gamesRepository.fetchCampaignDetails(it).getOrNull()?.let { campaign ->
                val trackingLink = campaign.trackingLink
                val store = campaign.store
                if (trackingLink == null) {
                    updateState { it.copy(isLoading = false) }
                    emitEffect(DebugEffect.ShowMessage(ErrorMessage.GENERIC_ERROR))
                } else {
                    // Each pair becomes a block of text, e.g. (302, url) gives "HTTP Code = 302",
                    // a blank line, then the url.
                    val urlList = gamesRepository.resolveRedirectChain(trackingLink, store).map {
                        "HTTP Code = ${it.first}\n\n${it.second}"
                    }
                    // Loading ends and the dialog data is set in one update, so the dialog shows
                    // as the spinner stops.
                    updateState {
                        it.copy(
                            isLoading = false,
                            debugResultDialogData = DebugResultDialogData.Results(
                                items = urlList
                            )
                        )
                    }
                }
            } ?: run {
                // Reached only when the fetch gave no campaign.
                updateState { it.copy(isLoading = false) }
                emitEffect(DebugEffect.ShowMessage(ErrorMessage.GENERIC_ERROR))
            }
        } ?: emitEffect(DebugEffect.ShowMessage(ErrorMessage.GENERIC_ERROR))
    }

    companion object
}
