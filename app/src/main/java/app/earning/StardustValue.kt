package app.earning

/**
 * Models a stardust value.
 */
data class StardustValue (
    val id:           Int?,
    val stardustValue: Long?,
)
