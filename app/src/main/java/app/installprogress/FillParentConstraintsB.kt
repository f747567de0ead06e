package app.installprogress

import androidx.constraintlayout.compose.ConstrainScope

// Links each edge of the constrained element to the matching edge of its parent.
internal object FillParentConstraintsB : (ConstrainScope) -> Unit {
    /**
     * Same links as FillParentConstraintsA, stored as a separate object for the progress bar.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
