package timing

/**
 * Duration is itself a Timeout, so a bare delay counts as one.
 */
sealed interface Timeout : Expirable {
    /**
     * An execution timeout.
     *
     * @property delay time after which the timeout expires.
     */
    class Scheduled(val delay: Duration) : Timeout

    /**
     * @property millis time in milliseconds to expire the timeout.
     */
    @JvmInline
    value class Duration(val millis: Long) : Timeout

    /** A cancelled timeout. */
    class Cancelled(val delay: Duration) : Timeout
}
