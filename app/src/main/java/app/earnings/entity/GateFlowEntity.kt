/*
 * Gate flow fields to embed, with id and name stored as gate_flow_id and gate_flow_name.
 */
package app.earnings.entity

import androidx.room.ColumnInfo

data class GateFlowEntity(
    @ColumnInfo(name = "gate_flow_id") val id: Long,
    @ColumnInfo(name = "gate_flow_name") val name: String,
    val slug: String,
    @ColumnInfo(name = "is_custom") val isCustom: Boolean,
    val speed: Int
)
