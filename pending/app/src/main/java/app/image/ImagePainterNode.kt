/*
 * Layout node that is also a size resolver. Each measure pass publishes its incoming constraints
 * as an IntSize into finalSize. It then measures the child with the same constraints and places it
 * at the origin, reporting the child's size. observableSize waits on that flow and returns after a
 * pass stores a size that ImageEmitter accepts.
 */
package app.image

import app.ui.size.Size
import app.ui.size.SizeResolver
import coil.compose.g_2
import flow.Flow
import flow.FlowCollector
import flow.FlowKt
import flow.ScopeFactory
import layout.ContentLockingDetailsUiEvent
import layout.LoadingState3
import layout.LoadingState8
import layout.MeasureResult
import unit.IntSize

class ImagePainterNode : SizeResolver, LoadingState8 {
    private val finalSize = ScopeFactory.create(g_2.h())

    // Suspends until the measured constraints map to a size.
    override suspend fun observableSize(): Size {
        return FlowKt.first(ImageFlowCollector(finalSize))
    }

    override fun measure(
        scope: LoadingState3,
        measurable: ContentLockingDetailsUiEvent,
        constraints: Long,
    ): MeasureResult {
        // This is overwritten on every pass, but observableSize only takes the first accepted
        // value.
        finalSize.value = IntSize(constraints)

        val placeable = measurable.measure(constraints)
        return scope.layout(placeable.width, placeable.height) {
            placeable.place(x = 0, y = 0)
        }
    }

    /**
     * Wraps the IntSize flow as a Flow of Size. Values for which g_2.p returns null are dropped,
     * so first() keeps waiting past them.
     */
    private class ImageFlowCollector(val flow: Flow<IntSize>) : Flow<Size> {
        override suspend fun collect(collector: FlowCollector<Size>) {
            flow.collect(ImageEmitter(collector))
        }

        private class ImageEmitter(val collector: FlowCollector<Size>) : FlowCollector<IntSize> {
            override suspend fun emit(value: IntSize) {
                g_2.p(value)?.let { collector.emit(it) }
            }
        }
    }
}
