/*
 * Describes one campaign app with its bundle id, category, and optional description, images and
 * screenshots; the empty companion lets extension functions attach to App.
 */
package com.seldara.cosmicrewards.core.models.campaign

import app.earning.Screenshot

data class App(
    val id: Int,
    val bundleId: String,
    val name: String,
    val description: String?,
    val icon: String?,
    val headerImage: String?,
    val category: Category,
    val screenshotList: List<Screenshot>?
) {
    companion object { }
}
