/*
 * Plain bonus record with no Moshi annotations. Its empty companion lets extensions hang off
 * BonusDTO.
 */
package com.seldara.cosmicrewards.core.data.account.dto

data class BonusDTO(
    val id: String,
    val slug: String,
    val title: String,
    val copy: String,
    val progress: Int
) {
    companion object
}
