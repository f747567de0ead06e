/*
 * Lets code that cannot use constructor injection reach five bindings of the application-wide
 * component, through accessors on an entry point obtained from the application.
 */
package app.di

import app.api2.AccountApi
import app.database.ProfileDao
import app.api2.ProfileApi
import app.interceptor.InterceptorModalRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import session.TokenDao

/**
 * Reaches the storage and network bindings from the application, outside an injected class.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface StorageEntryPoint {
    fun accountApi(): AccountApi

    fun profileApi(): ProfileApi

    fun tokenDao(): TokenDao

    fun interceptorModalRepository(): InterceptorModalRepository

    fun interceptorModalDao(): ProfileDao
}
