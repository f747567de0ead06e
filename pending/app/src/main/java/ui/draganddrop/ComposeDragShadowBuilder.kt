/*
 * Draws a drag shadow by running a caller-supplied drawing block on the platform Canvas, and tells
 * the platform the shadow's size and touch point. onDrawShadow saves the scope's drawing
 * parameters, installs its own density, direction, canvas and size, runs the block between the
 * wrapped canvas's m() and s() calls, then puts the saved values back.
 */
package ui.draganddrop

import T0.d_2
import T0.t_2
import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import androidx.compose.ui.graphics.H_2
import j0.m_2

class ComposeDragShadowBuilder(
    private val density: d_2,
    private val size: Long,
    private val drawBlock: l0.a_2.() -> Unit
) : View.DragShadowBuilder() {

    override fun onDrawShadow(canvas: Canvas) {
        val drawScope = l0.a_2()
        val composeCanvas = H_2.b(canvas)
        // remember the scope's drawing parameters so they can be restored afterwards
        val previousParams = drawScope.I()
        val previousDensity = previousParams.a()
        val previousLayoutDirection = previousParams.b()
        val previousCanvas = previousParams.c()
        val previousSize = previousParams.d()
        val drawParams = drawScope.I()
        drawParams.j(density)
        // The layout direction is always Ltr, whatever direction the caller uses.
        drawParams.k(t_2.Ltr)
        drawParams.i(composeCanvas)
        drawParams.l(size)
        composeCanvas.m()
        drawScope.drawBlock()
        composeCanvas.s()
        val restoredParams = drawScope.I()
        restoredParams.j(previousDensity)
        restoredParams.k(previousLayoutDirection)
        restoredParams.i(previousCanvas)
        restoredParams.l(previousSize)
    }

    override fun onProvideShadowMetrics(shadowSize: Point, touchPoint: Point) {
        with(density) {
            shadowSize.set(m_2.i(size).G0().n1(), m_2.g(size).G0().n1())
        }
        // The touch point is the shadow's centre, using integer division: a 201 by 100 shadow
        // gives (100, 50).
        touchPoint.set(shadowSize.x / 2, shadowSize.y / 2)
    }
}
