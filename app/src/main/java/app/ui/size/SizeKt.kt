/*
 * isUndefined needs both sides to be Undefined; Int.px throws for values below 1.
 */
package app.ui.size

fun isUndefined(size: Size): Boolean = size == Size.UNDEFINED

val Int.px: Dimension get() = Dimension.Pixels(this)
