package app.earnings.entity

/**
 * id defaults to 1 when omitted; stardustAmount may be null.
 */
data class StardustHeaderValueEntity(val id: Int = 1, val stardustAmount: Long?)
