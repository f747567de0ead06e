/*
 * Each constant is copied from the app's generated R, so its value always matches it. The nested
 * object names mirror R's string and drawable groups, so references read like ordinary R.string
 * and R.drawable lookups.
 */
package feature

/** The partial-mission dialog's strings and art under the name the dialog imports (the app's one R holds them). */
object R {
    /**
     * Texts for the dialog's title, message, step lines, bonus amount and challenges section.
     */
    object string {
        const val partial_mission_completed_title = com.seldara.cosmicrewards.R.string.partial_mission_completed_title
        const val partial_mission_completed_message = com.seldara.cosmicrewards.R.string.partial_mission_completed_message
        const val step_first_completed = com.seldara.cosmicrewards.R.string.step_first_completed
        const val step_remaining = com.seldara.cosmicrewards.R.string.step_remaining
        const val steps_bonus_amount = com.seldara.cosmicrewards.R.string.steps_bonus_amount
        const val challenges_title = com.seldara.cosmicrewards.R.string.challenges_title
        const val challenges_badge = com.seldara.cosmicrewards.R.string.challenges_badge
        const val challenges_description = com.seldara.cosmicrewards.R.string.challenges_description
        const val challenge_bonus_label = com.seldara.cosmicrewards.R.string.challenge_bonus_label
    }

    /**
     * The dialog's background and step connector drawables.
     */
    object drawable {
        const val partial_mission_completed_background = com.seldara.cosmicrewards.R.drawable.partial_mission_completed_background
        const val step_connector = com.seldara.cosmicrewards.R.drawable.step_connector
    }
}
