package app.installprogress

import y0.V_2

// Places the measured children at the positions computed by the constraint measurer.
class MeasurePlacementBlock(
    private val measurer: W0.z_2,
    private val measurables: List<*>
) : (V_2.a_2) -> Unit {
    override fun invoke(placementScope: V_2.a_2) {
        // Uses the measurer and measurables from the matching measure pass.
        measurer.h(placementScope, measurables)
    }
}
