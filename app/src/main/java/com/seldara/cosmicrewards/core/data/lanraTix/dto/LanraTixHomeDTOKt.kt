/*
 * Builds a successful sample home response wrapping the mock group set, for tests.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

internal fun LanraTixHomeDTO.Companion.mock() =
    LanraTixHomeDTO(
        success = true,
        home = LanraTixHomeGroupDTO.mock()
    )
