package com.seldara.cosmicrewards.core.data.rewards.dto

/**
 * points comes from id.toLong(), so a non-numeric id throws NumberFormatException. For example, id
 * "3" gives 3 points.
 */
fun RedemptionDetailsDTO.Companion.mock(
    id: String = "1"
) =
    RedemptionDetailsDTO(
        id = id,
        value = "value$id",
        status = "APPROVED",
        brandName = "brandName$id",
        points = id.toLong(),
        requestedOnDate = "01/01/2023",
        giftCardImage = "giftCardImage$id",
        description = "Description$id",
        termsAndConditions = "terms$id"
    )

fun MyRewardDetailsDTO.Companion.mock(id: String) =
    MyRewardDetailsDTO(
        success = true,
        redemption = RedemptionDetailsDTO.mock(id)
    )

/**
 * The mock above names three fields as RedemptionDetailsDTO's JSON once did: points is amountInStardust,
 * requestedOnDate is purchaseDate and termsAndConditions is terms. Private, so elsewhere RedemptionDetailsDTO(...) is the
 * constructor only.
 */
private operator fun RedemptionDetailsDTO.Companion.invoke(
    id: String,
    value: String,
    status: String,
    brandName: String,
    points: Long,
    requestedOnDate: String,
    giftCardImage: String,
    description: String,
    termsAndConditions: String,
) = RedemptionDetailsDTO(
    id = id, value = value, status = status, brandName = brandName, amountInStardust = points,
    purchaseDate = requestedOnDate, giftCardImage = giftCardImage, description = description, terms = termsAndConditions,
)
