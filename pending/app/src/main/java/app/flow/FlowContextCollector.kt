/*
 * Wraps a downstream FlowCollector so every emitted value goes through
 * ContextHelper.invokeInContext with the stored context, a value computed once from that context
 * at construction, and a lambda that forwards to the wrapped collector.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector
import threading.LoadingState
import kotlin.coroutines.CoroutineContext

internal class FlowContextCollector(
    collector: FlowCollector<Any?>,
    private val context: CoroutineContext
) : FlowCollector<Any?> {

    private val contextState: Any?
    private val collectAction: ContextCollectLambda

    init {
        this.contextState = LoadingState.countOrElement(this.context)
        this.collectAction = ContextCollectLambda(collector)
    }

    override suspend fun emit(value: Any?) {
        ContextHelper.invokeInContext(context, value, contextState, collectAction)
    }

    /**
     * Adapts the wrapped collector to a suspend function type so invokeInContext can call it.
     */
    private class ContextCollectLambda(
        private val emitValue: FlowCollector<Any?>
    ) : suspend (Any?) -> Unit {
        override suspend fun invoke(value: Any?) {
            emitValue.emit(value)
        }
    }
}
