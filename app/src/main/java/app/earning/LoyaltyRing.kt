/*
 * Ranks loyalty rings from none up to the highest tier.
 */
package app.earning

enum class LoyaltyRing {
    NO_RING,
    COSMO_CREW,
    CAPTAIN_CLUB,
    COMMANDER_CIRCLE;

    companion object {
        /**
         * Only ids 1 to 3 name a ring; 0, negatives and larger ids all give NO_RING.
         */
        fun fromId(id: Int) = when(id) {
            1 -> COSMO_CREW
            2 -> CAPTAIN_CLUB
            3 -> COMMANDER_CIRCLE
            else -> NO_RING
        }
    }
}
