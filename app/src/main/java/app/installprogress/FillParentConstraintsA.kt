package app.installprogress

import androidx.constraintlayout.compose.ConstrainScope

// Links each edge of the constrained element to the matching edge of its parent.
internal object FillParentConstraintsA : (ConstrainScope) -> Unit {
    /**
     * Used for the track. Zero margins on all four links make it cover its parent exactly.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
