/*
 * Constraint block that links one anchor of the scope to the vertical anchor given at
 * construction, with no margin.
 */
package app.profile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

private class ConstrainToAnchorLambda(
    private val anchor: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = constrainToAnchor(scope)

    private fun constrainToAnchor(scope: ConstrainScope) {
        scope.i().linkTo(anchor)
    }
}
