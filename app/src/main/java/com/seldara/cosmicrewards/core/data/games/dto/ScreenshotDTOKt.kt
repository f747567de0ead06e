/*
 * Builds a fixed test screenshot and maps a DTO to a domain Screenshot through its url.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import app.earning.Screenshot

fun ScreenshotDTO.Companion.mock(): ScreenshotDTO {
  return ScreenshotDTO("https://www.google.com")
}

fun ScreenshotDTO.toDomain(): Screenshot {
  return Screenshot(url)
}
