/*
 * Exposes some of the app's string and drawable resource ids under short member names, in two
 * objects.
 */
package rewards

import com.seldara.cosmicrewards.R

/**
 * The redemption dialog's resources, kept under the short names its caller uses; their texts are
 * placeholders named after those members.
 */
object RewardStrings {
    val x = R.string.reward_strings_x
    val w = R.string.reward_strings_w
    val e = R.string.reward_strings_e
}

object RewardDrawables {
    val e = R.drawable.reward_drawables_e
    val f = R.drawable.reward_drawables_f
}
