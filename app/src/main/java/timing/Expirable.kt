package timing

/**
 * Marker for values that expire, such as a [Timeout].
 */
interface Expirable
