/*
 * Linear interpolation: slope(10, 20, 0, 100, 25) gives 10 + 10 × 0.25 = 12.5. Values outside the
 * range extrapolate, and an equal valueMin and valueMax divide by zero.
 */
package app.fontscale

internal object ScaleMath {
    /**
     * Maps value from the range [valueMin, valueMax] linearly onto [rangeMin, rangeMax].
     */
    fun slope(rangeMin: Float, rangeMax: Float, valueMin: Float, valueMax: Float, value: Float): Float =
        rangeMin + (rangeMax - rangeMin) * ((value - valueMin) / (valueMax - valueMin))
}
