/*
 * Maps each campaign reward kind to a numeric code and a string resource for its label.
 */
package app.campaigndetails.composables

import androidx.annotation.StringRes
import com.seldara.cosmicrewards.R

enum class CampaignRewardType(
    val code: Int,
    @StringRes val labelRes: Int
) {
    BOOST(code = 2, labelRes = R.string.reward_boost),

    CPE(code = 3, labelRes = R.string.reward_rainbow),

    LAUNCH(
        code = 4,
        labelRes = R.string.reward_launch
    );

    companion object {

        /**
         * Returns the entry declared after this one, so BOOST gives CPE, and LAUNCH, the last,
         * gives null.
         */
        fun CampaignRewardType.next() = entries.getOrNull(ordinal + 1)
    }
}
