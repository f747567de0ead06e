/*
 * Pairs two Dimensions; UNDEFINED, with both sides Undefined, marks a size that is not known.
 */
package app.ui.size

data class Size(val width: Dimension, val height: Dimension) {
  companion object {
    val UNDEFINED = Size(Dimension.Undefined, Dimension.Undefined)
  }
}
