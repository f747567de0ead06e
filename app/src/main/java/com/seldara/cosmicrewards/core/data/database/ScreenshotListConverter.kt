/*
 * A Room type converter that writes a screenshot list into one text column as JSON and parses it
 * back.
 */
package com.seldara.cosmicrewards.core.data.database

import androidx.room.TypeConverter
import app.earnings.entity.ScreenshotEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Keeps a campaign's screenshot list as JSON text in campaign.screenshot_list.
 */
class ScreenshotListConverter {
    /**
     * The adapter is built once per converter, with the reflective Kotlin factory, for the full
     * List<ScreenshotEntity> type.
     */
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter<List<ScreenshotEntity>>(Types.newParameterizedType(List::class.java, ScreenshotEntity::class.java))

    @TypeConverter
    fun toJson(list: List<ScreenshotEntity>): String = adapter.toJson(list)

    /**
     * A null column reads as an empty list, and so does JSON that parses to null, such as the text
     * null.
     */
    @TypeConverter
    fun fromJson(json: String?): List<ScreenshotEntity> = json?.let { adapter.fromJson(it) } ?: emptyList()
}
