@file:JvmName("CampaignDTOKt")

package com.seldara.cosmicrewards.core.data.games.dto

import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.Store

fun CampaignDTO.toDomain(): Campaign {
    // Null goal lists become empty lists and a null tile flag becomes false, so Campaign never
    // gets nulls for these.
    return Campaign(
        id = id,
        trackingLink = trackingLink,
        app = app.toDomain(),
        gateFlow = gateFlow?.toDomain(),
        install = install?.toDomain(),
        prepareBlastoff = prepareBlastoff,
        goals = goals?.toDomain() ?: emptyList(),
        goalsValuePlus = goalsValuePlus,
        repeatableGoals = repeatableGoals?.toDomain() ?: emptyList(),
        store = this.getStoreEnumValue(),
        hasTileFlag = hasTileFlag ?: false,
        subHeaderGoals = subHeaderGoals,
        description = description,
        revenue = revenue,
        lengthInDays = lengthInDays
    )
}

/**
 * Matches store without regard to case, so "Google" becomes GooglePlay. Null or any other value,
 * such as "amazon", yields Store.Unknown instead of failing.
 */
private fun CampaignDTO.getStoreEnumValue(): Store {
    val lowercaseStore = store?.lowercase()
    return when (lowercaseStore) {
        "google" -> Store.GooglePlay
        "galaxy" -> Store.Galaxy
        else -> Store.Unknown
    }
}

fun List<CampaignDTO>.toDomain(): List<Campaign> = map { it.toDomain() }

fun CampaignDTO.Companion.mock(id: String = "1"): CampaignDTO {
    return CampaignDTO(
        id = id,
        trackingLink = "https://www.google.com",
        prepareBlastoff = "https://www.google.com",
        app = AppDTO.mock(),
        gateFlow = GateFlowDTO.mock(),
        install = InstallDTO.mock(),
        goals = GoalDTO.mockList(4),
        repeatableGoals = null,
        goalsValuePlus = "100",
        store = "google",
        hasTileFlag = null,
        subHeaderGoals = "Sub Header Goals",
        description = "Description",
        revenue = 0,
        lengthInDays = 30
    )
}
