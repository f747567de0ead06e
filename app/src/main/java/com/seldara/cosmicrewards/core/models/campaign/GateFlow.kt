/*
 * Holds gate flow settings. Every field is nullable except speed.
 */
package com.seldara.cosmicrewards.core.models.campaign

data class GateFlow(
    val id: Long?,
    val name: String?,
    val slug: String?,
    val isCustom: Boolean?,
    val speed: Int,
) {
    companion object
}
