/*
 * Adapter whose a() callback forwards UiEvent.OnPause to the campaign details view model.
 */
package app.campaigndetails.composables

import T1.e_2
import T1.f_2

internal class DismissCallback(
    private val lifecycle: f_2,
    private val viewModel: CampaignDetailsViewModel
) : e_2 {

    override fun a() {
        viewModel.onEvent(event = UiEvent.OnPause)
    }
}
