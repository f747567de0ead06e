/*
 * Base ViewModel that keeps screen state in a StateFlow and at most one pending effect in a
 * nullable StateFlow, with get and set access to a SavedStateHandle. Subclasses change state
 * through setState or updateState and emit effects; the UI reads effects and clears them with
 * clearEffect or consumeEffect. A new effect overwrites one not yet cleared.
 */
package app.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

abstract class StatefulViewModel<S : Any, E : Any>(private val savedState: SavedStateHandle) : ViewModel() {
    /**
     * Created on first use, so createInitialState is not called while this base constructor runs.
     */
    private val stateFlowLazy by lazy { MutableStateFlow(createInitialState()) }
    private val pendingEffect = MutableStateFlow<E?>(null)
    val effects = pendingEffect.asStateFlow()
    abstract fun createInitialState(): S
    fun getSavedValue(key: String): Any? {
        return savedState[key]
    }
    protected val state: S
        get() = stateFlow.value
    protected val currentState: S
        get() = state
    open val stateFlow: StateFlow<S>
        get() = stateFlowLazy.asStateFlow()
    protected val mutableState: MutableStateFlow<S>
        get() = stateFlowLazy
    fun clearEffect() {
        pendingEffect.value = null
    }
    fun saveValue(key: String, value: Any?) {
        savedState[key] = value
    }
    protected fun E.sendEffect() {
        emitEffect(this)
    }
    @JvmName("sendEffectOf")
    protected fun sendEffect(effect: E) = emitEffect(effect)

    protected fun emitEffect(effect: E) {
        pendingEffect.value = effect
    }
    protected fun postEffect(effect: E) = emitEffect(effect)
    fun consumeEffect() = clearEffect()
    protected fun setState(reducer: S.() -> S) = updateState(reducer)
    /**
     * Retries with compare-and-set so a concurrent update is not lost; the reducer may run more
     * than once and should have no side effects.
     */
    protected fun updateState(reducer: (S) -> S) {
        val stateFlow = mutableState
        while (true) {
            val currentState = stateFlow.value
            val newState = reducer(currentState)
            if (stateFlow.compareAndSet(currentState, newState)) break
        }
    }
    /**
     * Seeds with a fresh createInitialState call, not the current state value.
     */
    fun Flow<S>.stateIn(started: SharingStarted): StateFlow<S> {
        return stateIn(viewModelScope, started, createInitialState())
    }
}
