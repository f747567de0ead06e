package models

import android.content.Context

enum class Gender(val resId: Int) {
    FEMALE(ResourceStrings.female),
    MALE(ResourceStrings.male),
    OTHER(ResourceStrings.other),
    PREFER_NOT_TO_SAY(ResourceStrings.preferNotToSay);

    companion object {
        /**
         * Gender's localized name in lowercase; [PREFER_NOT_TO_SAY] maps to "unspecified".
         */
        fun Gender.localizedName(context: Context): String =
            when (this) {
                // This is a fixed English word rather than a resource, so it is the same in every
                // locale.
                PREFER_NOT_TO_SAY -> "unspecified"
                else -> context.getString(this.resId).lowercase()
            }
    }
}
