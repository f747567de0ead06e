/*
 * Lists the two kinds of leading app bar button.
 */
package toolbar

/** The button at the start of the app bar. */
enum class ToolbarButtonType {
    HAMBURGER,
    BACK_BUTTON,
}
