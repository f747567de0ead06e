package app.rewards

/**
 * Whether the catalog shows a cap-reached banner.
 */
sealed interface CapReachedStatus {
    data object Hidden : CapReachedStatus

    companion object {
        val Default: CapReachedStatus = Hidden
    }
}
