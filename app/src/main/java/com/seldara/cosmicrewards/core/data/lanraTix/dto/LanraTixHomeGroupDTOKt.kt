/*
 * Builds a sample wrapper with exactly one mock group, which itself holds one mock campaign.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

internal fun LanraTixHomeGroupDTO.Companion.mock() =
    LanraTixHomeGroupDTO(
        groups = listOf(LanraTixGroupDTO.mock()),
    )
