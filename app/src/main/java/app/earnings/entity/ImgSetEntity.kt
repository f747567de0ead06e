/*
 * Four image sizes held as strings, each its own column when embedded.
 */
package app.earnings.entity

data class ImgSetEntity(val small: String, val medium: String, val large: String, val full: String)
