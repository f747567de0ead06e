package app.campaigndetails.composables

/** The tour's strings under the name the details FTUE items import (the app's one R holds them). */
object R {
    object string {
        const val ftue_boost = com.seldara.cosmicrewards.R.string.ftue_boost
    }
}
