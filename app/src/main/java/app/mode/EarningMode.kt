/*
 * Maps the earning-mode flag's string values to entries; parse compares exact strings, so any
 * difference in case or spacing falls back.
 */
package app.mode

/** How playtime earns: rewarded, or optional; the earning-mode flag's value picks one. */
enum class EarningMode(val value: String) {
    PlaytimeRewarded("playtime-rewarded"),
    PlaytimeOptional("playtime-optional");

    companion object {
        /** An unknown value falls back to PlaytimeRewarded, the flag's default. */
        fun parse(value: String): EarningMode = entries.firstOrNull { it.value == value } ?: PlaytimeRewarded
    }
}
