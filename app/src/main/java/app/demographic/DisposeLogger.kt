/*
 * Sends LogScreenView(false) to the view model whenever a() runs, marking the screen as no longer
 * shown.
 */
package app.demographic

import T1.e_2
import T1.f_2

private class DisposeLogger(
    private val lifecycleRegistry: f_2,
    private val viewModel: DemographicViewModel
) : e_2 {
    override fun a() {
        viewModel.handleEvent(DemographicEvent.LogScreenView(false))
    }
}
