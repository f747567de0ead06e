/*
 * Constraint block that passes target.b() to the scope's a() and links two scope anchors to
 * target.d() and target.c(), all against one target reference.
 */
package app.profile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainBothEdgesLambda(
    private val target: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = constrainBothEdges(scope)

    private fun constrainBothEdges(scope: ConstrainScope) {
        scope.a(target.b())
        scope.h().linkTo(target.d())
        scope.f().linkTo(target.c())
    }
}
