package app.rewards

/**
 * Whether the catalog shows a cap-reached banner.
 */
sealed interface CapReachedStatus {
    data object Hidden : CapReachedStatus

    /** A banner whose art is served at [url]. */
    data class Remote(val url: String, val type: CapReachedType) : CapReachedStatus

    /** A banner drawn from the app's own art. */
    data class Local(val imgRes: Int, val type: CapReachedType) : CapReachedStatus

    companion object {
        /**
         * No banner shows until a catalog says a cap was reached.
         */
        val Default: CapReachedStatus = Hidden
    }
}

/** Which cap was reached: pending earnings or redemptions. */
enum class CapReachedType { PENDING, REDEMPTION }
