package app.installprogress

import W0.D_2
import W0.e_2
import W0.v_2

// Links each edge of the constrained element to the matching edge of its parent.
internal object FillParentConstraintsA : (e_2) -> Unit {
    /**
     * Used for the track. Zero margins on all four links make it cover its parent exactly.
     */
    override fun invoke(constrainScope: e_2) {
        v_2.a(constrainScope.i(), constrainScope.g().e(), 0.0f, 0.0f, 6, null)
        D_2.a(constrainScope.h(), constrainScope.g().d(), 0.0f, 0.0f, 6, null)
        D_2.a(constrainScope.f(), constrainScope.g().c(), 0.0f, 0.0f, 6, null)
        v_2.a(constrainScope.d(), constrainScope.g().b(), 0.0f, 0.0f, 6, null)
    }
}
