/*
 * Placement block that runs the measurer's performLayout on the given measurables; with(measurer)
 * is needed because performLayout is an extension on PlacementScope declared inside Measurer.
 */
package app.profile

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.constraintlayout.compose.Measurer

internal class ListBinder(
    private val measurer: Measurer,
    private val items: List<Measurable>,
) : (PlacementScope) -> Unit {
    override fun invoke(scope: PlacementScope) = bindItem(scope)

    private fun bindItem(scope: PlacementScope) = with(measurer) { scope.performLayout(items) }
}
