package app.database

import app.earnings.entity.ProfileEntity
import kotlinx.coroutines.flow.Flow

abstract class ParamStepRunner {

    abstract suspend fun prepare()

   abstract val param:ProfileEntity

    abstract val flow: Flow<Any>

    abstract suspend fun emit(value: ProfileEntity):Any?

    suspend fun process(value: ProfileEntity) {

        // prepare always runs before emit; emit's result is discarded and param is not read here.
        prepare()
        emit(value)
    }




}
