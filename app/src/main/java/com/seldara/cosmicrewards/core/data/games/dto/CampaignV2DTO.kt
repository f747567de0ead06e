package com.seldara.cosmicrewards.core.data.games.dto

/**
 * The campaign of the V2 endpoints: CampaignV2ResponseDTO carries it as a CampaignDTO, so the paginated V2 list
 * (PaginatedCampaignsV2DTO) holds the same type under the name it imports.
 */
typealias CampaignV2DTO = CampaignDTO
