/*
 * Builds a new Moshi instance on each call, with reflection-based adapters for Kotlin classes.
 */
package app.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object JsonConverterFactory {

    fun buildJsonConverter(): Moshi {
        return Moshi
            .Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }
}
