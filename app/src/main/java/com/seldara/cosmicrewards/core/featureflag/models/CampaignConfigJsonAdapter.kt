/*
 * Converts CampaignConfig to and from JSON by hand with Moshi's streaming reader and writer.
 * fromJson walks the object once and matches keys against a fixed options list. It hands the
 * nested limits object and the int to adapters fetched from Moshi at construction. It builds the
 * result only after endObject, so both keys must have been seen. toJson writes both keys in a
 * fixed order and rejects a null value instead of writing JSON null.
 */
package com.seldara.cosmicrewards.core.featureflag.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class CampaignConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignConfig>() {
  /**
   * The order is relied on by the when in fromJson: selectName returns 0 for
   * category_view_all_limits and 1 for ftue_list_size.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category_view_all_limits",
      "ftue_list_size")

  private val categoryViewAllLimitsAdapter: JsonAdapter<CampaignConfig.CategoryViewAllLimits> =
      moshi.adapter(CampaignConfig.CategoryViewAllLimits::class.java, emptySet(),
      "viewAllCategoryLimits")

  /**
   * Looked up once per adapter instance and reused on every call, like the limits adapter above.
   */
  private val ftueListSizeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "ftueListSize")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CampaignConfig").append(')') }

  public override fun fromJson(reader: JsonReader): CampaignConfig {
    var viewAllCategoryLimits: CampaignConfig.CategoryViewAllLimits? = null
    var ftueListSize: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for a key not in options. A repeated known key overwrites the earlier value, so
      // the last one wins.
      when (reader.selectName(options)) {
        0 -> viewAllCategoryLimits =
            categoryViewAllLimitsAdapter.fromJson(reader) ?: throw
                unexpectedNull("viewAllCategoryLimits", "category_view_all_limits", reader)
        1 -> ftueListSize =
            ftueListSizeAdapter.fromJson(reader) ?: throw
                unexpectedNull("ftueListSize", "ftue_list_size", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local at null and throws missingProperty, naming both
    // the property and the JSON key; for example, {"ftue_list_size": 3} alone fails on
    // category_view_all_limits.
    return CampaignConfig(
        viewAllCategoryLimits = viewAllCategoryLimits ?: throw
            missingProperty("viewAllCategoryLimits", "category_view_all_limits", reader),
        ftueListSize = ftueListSize ?: throw
            missingProperty("ftueListSize", "ftue_list_size", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CampaignConfig?) {
    // Only non-null values are written; a caller holding a possibly null config must wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category_view_all_limits")
    categoryViewAllLimitsAdapter.toJson(writer, value_.viewAllCategoryLimits)
    writer.name("ftue_list_size")
    ftueListSizeAdapter.toJson(writer, value_.ftueListSize)
    writer.endObject()
  }
}
