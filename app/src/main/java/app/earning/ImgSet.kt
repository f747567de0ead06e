/*
 * Holds four URLs for one image at different sizes.
 */
package app.earning

data class ImgSet(
    val small: String,
    val medium: String,
    val large: String,
    val full: String,
)
