/*
 * Parses a JSON string into an ErrorResponse and returns null when parsing throws or the JSON is
 * null.
 */
package com.seldara.cosmicrewards.core.data.common.dto

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@OptIn(ExperimentalStdlibApi::class)
fun String.toErrorResponse(): ErrorResponse? = runCatching {
    // Each call builds a new Moshi instance with reflection-based Kotlin adapters.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val jsonAdapter = moshi.adapter<ErrorResponse>()

    jsonAdapter.fromJson(this)
}.getOrNull()
