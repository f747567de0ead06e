package app.database

import app.earnings.entity.AccountEntity
import kotlinx.coroutines.flow.Flow

abstract class SuspendStepRunner {

    abstract suspend fun prepare()

    abstract val flow: Flow<Any>

    abstract suspend fun emit(value: AccountEntity):Any?

    suspend fun process(value: AccountEntity) {

        // prepare always runs before emit, and emit's result is discarded.
        prepare()
        emit(value)
    }




}
