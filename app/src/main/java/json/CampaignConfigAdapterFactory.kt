/*
 * Supplies Moshi's generated adapters for CampaignConfig and its nested CategoryViewAllLimits type
 * whenever Moshi asks this factory for one of them.
 */
package json

import com.seldara.cosmicrewards.core.featureflag.models.CampaignConfig
import com.seldara.cosmicrewards.core.featureflag.models.CampaignConfigJsonAdapter
import com.seldara.cosmicrewards.core.featureflag.models.CampaignConfig_CategoryViewAllLimitsJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Gives Moshi the CampaignConfig adapters; other types are left to the next factory. */
class CampaignConfigAdapterFactory : JsonAdapter.Factory {
    /**
     * Matches only the exact Type and ignores annotations. Any other type returns null, so Moshi
     * asks its next factory. Each adapter is built with this Moshi to resolve its own fields.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? = when (type) {
        CampaignConfig::class.java -> CampaignConfigJsonAdapter(moshi)
        CampaignConfig.CategoryViewAllLimits::class.java -> CampaignConfig_CategoryViewAllLimitsJsonAdapter(moshi)
        else -> null
    }
}
