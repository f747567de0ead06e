/*
 * A dimension is either a positive pixel count or Undefined; Pixels rejects zero and negatives
 * when constructed.
 */
package app.ui.size

sealed class Dimension {
  data class Pixels(val px: Int) : Dimension() {
    init {
      require(px > 0) { "px must be > 0." }
    }

    override fun toString(): String = px.toString()
  }

  object Undefined : Dimension() {
    override fun toString(): String = "Dimension.Undefined"
  }
}
