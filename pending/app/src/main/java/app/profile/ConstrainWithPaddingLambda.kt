/*
 * Constraint block that links two scope anchors to target.e() and target.c(), each with an 8.dp
 * margin, so the element keeps 8.dp from both target anchors.
 */
package app.profile

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainWithPaddingLambda(
    private val target: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = constrainWithPadding(scope)

    private fun constrainWithPadding(scope: ConstrainScope) {
        scope.i().linkTo(target.e(), 8.dp)
        scope.f().linkTo(target.c(), 8.dp)
    }
}
