/*
 * Re-exports the app's drawable id under a nested drawable object path.
 */
package app.designsystem.res

/** The design-system drawables under the name the details FTUE items import (the app's one R holds them). */
object R {
    object drawable {
        const val ic_reward = com.seldara.cosmicrewards.R.drawable.ic_reward
    }
}
