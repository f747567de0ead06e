package lanratix

import lanratix.LanraTixAction as UiEvent

// Forwards UI events to the view model
internal class LanraTixEventRefB(
    private val receiver: MainLanraTixViewModel,
) : Function1<UiEvent, Unit> {
    fun handleEvent(p0: UiEvent) {
        receiver.processEvent(p0)
    }

    /**
     * Lets this object be passed wherever a (UiEvent) -> Unit callback is expected.
     */
    override fun invoke(p1: UiEvent) {
        handleEvent(p1)
    }
}
