/*
 * Builds sample App, Campaign and GateFlow values from fixed defaults. buildCampaign takes its App
 * from buildApp with the same id, and buildCampaigns numbers its campaigns from zero.
 */
package com.seldara.cosmicrewards.core.models.campaign

import app.earning.Screenshot
import app.goals.RepeatableGoal
import app.goals.Goal
import app.goals.createRepeatableGoal
import kotlin.random.Random

/**
 * The default bundleId embeds id, so id 3 gives "app.bundle.id3". The default screenshot list
 * holds two screenshots, "0" and "1".
 */
internal fun App.Companion.buildApp(
    id: Int = 1,
    bundleId: String = "app.bundle.id$id",
    name: String = "mock name",
    description: String? = "mock description",
    icon: String? = "mock_icon",
    headerImage: String? = "mock_banner",
    category: Category = Category.buildCategory(),
    screenshotList: List<Screenshot>? = (0..1).map { Screenshot(it.toString()) },
): App = App(
    id = id,
    bundleId = bundleId,
    name = name,
    description = description,
    icon = icon,
    headerImage = headerImage,
    category = category,
    screenshotList = screenshotList,
)

/**
 * The Int id is stored as a String. prepareBlastoff, hasTileFlag and description are fixed to
 * null, false and "Description" whatever the arguments are.
 */
internal fun Campaign.Companion.buildCampaign(
    id: Int,
    app: App = App.buildApp(id),
    gateFlow: GateFlow? = GateFlow.buildGateFlow(),
    isCurrentlyInstalled: Boolean? = false,
    trackingLink: String? = null,
    store: Store = Store.GooglePlay,
    goals: List<Goal> = emptyList(),
    install: Install? = Install.createInstall(),
    goalsValuePlus: String? = null,
    subHeaderGoals: String? = "Sub Header Goals",
    repeatableGoals: List<RepeatableGoal> = listOf(RepeatableGoal.createRepeatableGoal("1")),
    revenue: Long = 0L,
    lengthInDays: Int? = 30,
): Campaign = Campaign(
    id = id.toString(),
    trackingLink = trackingLink,
    app = app,
    gateFlow = gateFlow,
    install = install,
    prepareBlastoff = null,
    isCurrentlyInstalled = isCurrentlyInstalled,
    goals = goals,
    goalsValuePlus = goalsValuePlus,
    repeatableGoals = repeatableGoals,
    store = store,
    hasTileFlag = false,
    subHeaderGoals = subHeaderGoals,
    description = "Description",
    revenue = revenue,
    lengthInDays = lengthInDays,
)


/**
 * A count of 3 yields campaigns with ids "0", "1" and "2". A count of zero or less gives an empty
 * list, because 0..<count is empty.
 */
internal fun Campaign.Companion.buildCampaigns(count: Int): List<Campaign> {
    return (0..<count).map { buildCampaign(it) }
}



/**
 * isCustom defaults to a random value, so two calls can differ unless it is passed. slug embeds
 * id, so a null id gives "slug null".
 */
internal fun GateFlow.Companion.buildGateFlow(
    id: Long? = 1L,
    name: String? = "gate-f",
    slug: String? = "slug $id",
    isCustom: Boolean? = Random.nextBoolean(),
    speed: Int = 1
): GateFlow = GateFlow(
    id = id,
    name = name,
    slug = slug,
    isCustom = isCustom,
    speed = speed
)
