/*
 * Wrapper around the home group list, which can be null or absent.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LanraTixHomeGroupDTO(
    val groups: List<LanraTixGroupDTO>?
) {
    companion object
}
