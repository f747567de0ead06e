package app.earning

/**
 * Models a screenshot url.
 */
data class Screenshot(
    val url: String?,
)
