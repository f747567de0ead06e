/*
 * A fun interface, so a plain lambda can serve as the host's resume callback.
 */
package event

/** What a screen hands up to its host; Resume asks it to take up the screen's flow again. */
fun interface EventHandler {
    fun Resume()
}
