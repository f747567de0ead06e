/*
 * Constraint block that calls the scope's a() with target.e() and its c() with the whole target
 * reference; it sets no margins.
 */
package app.profile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainToEndLambda(
    private val target: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = constrainToEnd(scope)

    private fun constrainToEnd(scope: ConstrainScope) {
        scope.a(target.e())
        scope.c(target)
    }
}
