package app.fontscale

import java.util.Arrays
import kotlin.math.abs

/**
 * Implementation of [ScaleConverter] with non-linear font scaling logic.
 *
 *
 * The two arrays describe the mapping of SP values to DP. The algorithm is as follows:
 *
 *
 *  given an input SP value:
 * - find out where it lies in the value range in the scale
 * - calculate the ratio along the scale
 * - apply the ratio to the scale defined in DP
 * - result is the DP value
 *
 *
 */
class FontScaleConverter(private val fromSpValues: FloatArray, private val toDpValues: FloatArray) : ScaleConverter {

    init {
        // Both arrays are indexed in lockstep and the last entry drives extrapolation, so the
        // lengths must match and be non-zero.
        if (fromSpValues.size != toDpValues.size || fromSpValues.isEmpty()) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    public override fun spToDp(sp: Float): Float {
        return interpolate(sp, fromSpValues, toDpValues)
    }

    public override fun dpToSp(dp: Float): Float {
        return interpolate(dp, toDpValues, fromSpValues)
    }

    public override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null) return false
        if (o !is FontScaleConverter) return false
        // Equality compares array contents, not identity, so converters built from equal tables
        // are equal.
        return (fromSpValues.contentEquals(o.fromSpValues)
                && toDpValues.contentEquals(o.toDpValues))
    }

    public override fun hashCode(): Int {
        // Content hashes keep hashCode consistent with the content-based equals.
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    public override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + Arrays.toString(fromSpValues) +
                ", toDpValues=" + Arrays.toString(toDpValues) +
                '}'
    }

    companion object {
        /**
         * Linearly interpolate the y-value for x from the set of (x,y) vertices.
         *
         *
         * ASSUMPTIONS:
         *
         *  * ordered x_vertices and y_vertices by x_vertices
         * ascending x_vertices[i] corresponds to y_vertices[i], for all vertices
         *
         */
        private fun interpolate(xValue: Float, xVertices: FloatArray, yVertices: FloatArray): Float {
            // Only the magnitude is looked up and the sign is reapplied at the end, so negative
            // inputs mirror positive ones.
            val xre = abs(xValue)
            var yre = Math.signum(xValue)

            // get the x index
            var x0IndexToExtrapolate = Arrays.binarySearch(xVertices, xre)

            // The binary search needs xVertices sorted ascending.
            if (x0IndexToExtrapolate >= 0) { // exact match, just use it
                return yre * yVertices[x0IndexToExtrapolate]
            }

            // didn't get an exact match, what we get will the index where you would insert the value in the array
            x0IndexToExtrapolate = -x0IndexToExtrapolate - 1
            // x0 is the first vertex above the input and x1 the one below. An x1 of -1 means the
            // input is below every vertex.
            val x1IndexToExtrapolate = x0IndexToExtrapolate - 1

            // We don't need to extrapolate here.  Use the default equation by multiplying the input by the scale
            // value
            if (x1IndexToExtrapolate >= xVertices.size - 1) {
                // a zero last vertex gives no usable scale
                if (xVertices[xVertices.size - 1] == 0.0f) {
                    return 0.0f
                }
                // Past the last vertex the last vertex's ratio is applied linearly. With a last
                // vertex of x=100, y=200, an input of 150 gives 300. xValue keeps its sign here.
                return xValue * (yVertices[xVertices.size - 1] / xVertices[xVertices.size - 1])
            }

            // if the index lands on the first item in the vertices then the lower special case of
            // no value on the left off element-1
            val y: Float
            // Below the first vertex the segment runs from the origin to the first vertex.
            if (x1IndexToExtrapolate == -1) {
                y = ScaleMath.slope(
                    0.0.toFloat(), yVertices[0],
                    0.0.toFloat(), xVertices[0],
                    xre
                )
            } else {
                // interpolate between the two neighbouring vertices
                y = ScaleMath.slope(
                    yVertices[x1IndexToExtrapolate], yVertices[x0IndexToExtrapolate],
                    xVertices[x1IndexToExtrapolate], xVertices[x0IndexToExtrapolate],
                    xre
                )
            }
            return yre * y
        }
    }
}
