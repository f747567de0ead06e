/*
 * Converts CategoryViewAllLimits to and from JSON with Moshi's streaming API, in the same shape as
 * the CampaignConfig adapter. Both fields are ints, so one int adapter serves both the reading and
 * the writing. fromJson collects each known key into a nullable local and skips unknown ones. It
 * then demands both values when building the result. toJson always writes recently_played before
 * all_categories.
 */
package com.seldara.cosmicrewards.core.featureflag.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class CampaignConfig_CategoryViewAllLimitsJsonAdapter(moshi: Moshi) :
    JsonAdapter<CampaignConfig.CategoryViewAllLimits>() {
  private val options: JsonReader.Options = JsonReader.Options.of("recently_played",
      "all_categories")

  /**
   * This one adapter handles both recently_played and all_categories, even though it is requested
   * under the recentlyPlayed name.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "recentlyPlayed")

  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("CampaignConfig.CategoryViewAllLimits").append(')') }

  public override fun fromJson(reader: JsonReader): CampaignConfig.CategoryViewAllLimits {
    var recentlyPlayed: Int? = null
    var allCategories: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 and 1 follow the order in options. Both branches use the same int adapter, and a
      // repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> recentlyPlayed =
            intAdapter.fromJson(reader) ?: throw unexpectedNull("recentlyPlayed", "recently_played",
                reader)
        1 -> allCategories =
            intAdapter.fromJson(reader) ?: throw unexpectedNull("allCategories", "all_categories",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both limits are required: {"recently_played": 5} with no all_categories throws
    // missingProperty for allCategories rather than using a default.
    return CampaignConfig.CategoryViewAllLimits(
        recentlyPlayed = recentlyPlayed ?: throw missingProperty("recentlyPlayed", "recently_played",
            reader),
        allCategories = allCategories ?: throw missingProperty("allCategories", "all_categories",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CampaignConfig.CategoryViewAllLimits?) {
    // Null values are refused here; nullable writes need the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recently_played")
    intAdapter.toJson(writer, value_.recentlyPlayed)
    writer.name("all_categories")
    intAdapter.toJson(writer, value_.allCategories)
    writer.endObject()
  }
}
