/*
 * Function object that sends UiEvent.OnNextFtueStep to the given handler each time it is invoked.
 */
package app.campaigndetails.composables

internal class ClickAction(
    private val onEvent: (UiEvent) -> Unit
) : () -> Unit {

    override fun invoke() {
        onEvent(UiEvent.OnNextFtueStep)
    }
}
