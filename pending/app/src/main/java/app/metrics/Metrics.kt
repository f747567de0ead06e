/*
 * Static int helpers: equality, identity, and two values fetched from MetricsDefaults on each
 * access.
 */
package app.metrics

abstract class Metrics {
    companion object {
        fun areEqual(value: Int, value2: Int): Boolean =
            value == value2

        val primaryValue: Int
            get() = MetricsDefaults.primary()

        val secondaryValue: Int
            get() = MetricsDefaults.secondary()

        fun identity(value: Int): Int =
            value
    }
}
