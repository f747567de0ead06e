package app.earnings.entity

/**
 * Equality covers all five fields, so flows sharing an id can differ.
 */
data class GateFlowEntity(
    val id: Long,
    val name: String,
    val slug: String,
    val isCustom: Boolean,
    val speed: Int
)
