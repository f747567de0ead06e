/*
 * Builds a sample screenshot whose url is always a fixed, non-null web address.
 */
@file:JvmName("LanraTixScreenshotDTOKt")

package com.seldara.cosmicrewards.core.data.lanraTix.dto

internal fun LanraTixScreenshotDTO.Companion.mock(): LanraTixScreenshotDTO {
    return LanraTixScreenshotDTO(url = "https://www.google.com")
}
