/*
 * Two-way contract on plain Float values rather than Compose unit types.
 */
package app.fontscale

/**
 * Converts between font sizes in SP and their scaled sizes in DP.
 */
interface ScaleConverter {
    fun spToDp(sp: Float): Float

    fun dpToSp(dp: Float): Float
}
