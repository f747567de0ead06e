package app.database

import kotlinx.coroutines.flow.Flow

abstract class ListStepRunner {

    abstract suspend fun prepare()

    abstract val flow: Flow<Any>

    abstract suspend fun emit(value: List<Any>):Any?

    suspend fun process(value: List<Any>) {

        // prepare always runs before emit, and emit's result is discarded.
        prepare()
        emit(value)
    }




}
