/*
 * Holds the broadcast action string that requests another try at tracking games.
 */
package store

/** Broadcast action asking the app to try tracking again. */
object RetryAction {
    const val action = "com.cosmicrewards.app.retry_add_games_to_track"
}
