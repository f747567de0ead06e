/*
 * Lists gender options tied to string resources; the companion extension turns one into a
 * lowercase label for the given context.
 */
package models

import android.content.Context
import com.seldara.cosmicrewards.R

enum class Gender(val resId: Int) {
    FEMALE(R.string.female),
    MALE(R.string.male),
    OTHER(R.string.other),
    PREFER_NOT_TO_SAY(R.string.prefer_not_to_say);

    companion object {
        /**
         * Gender's localized name in lowercase; [PREFER_NOT_TO_SAY] maps to "unspecified".
         */
        fun Gender.localizedName(context: Context): String =
            when (this) {
                // Returned without a resource lookup, so this value is the same in every locale.
                PREFER_NOT_TO_SAY -> "unspecified"
                else -> context.getString(this.resId).lowercase()
            }
    }
}
