package app.installprogress

import W0.D_2
import W0.e_2
import W0.v_2

// Links each edge of the constrained element to the matching edge of its parent.
internal object FillParentConstraintsB : (e_2) -> Unit {
    /**
     * Same links as FillParentConstraintsA, stored as a separate object for the progress bar.
     */
    override fun invoke(constrainScope: e_2) {
        v_2.a(constrainScope.i(), constrainScope.g().e(), 0.0f, 0.0f, 6, null)
        D_2.a(constrainScope.h(), constrainScope.g().d(), 0.0f, 0.0f, 6, null)
        D_2.a(constrainScope.f(), constrainScope.g().c(), 0.0f, 0.0f, 6, null)
        v_2.a(constrainScope.d(), constrainScope.g().b(), 0.0f, 0.0f, 6, null)
    }
}
