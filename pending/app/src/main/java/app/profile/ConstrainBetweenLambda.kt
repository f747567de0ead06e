/*
 * Constraint block of ConstraintLayout's (ConstrainScope) -> Unit shape that makes three links on
 * the scope: one to an anchor of first with a 20.dp margin and two to anchors of second with no
 * margin.
 */
package app.profile

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainBetweenLambda(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = constrainBetween(scope)

    private fun constrainBetween(scope: ConstrainScope) {
        scope.i().linkTo(first.b(), 20.dp)
        scope.h().linkTo(second.d())
        scope.f().linkTo(second.c())
    }
}
