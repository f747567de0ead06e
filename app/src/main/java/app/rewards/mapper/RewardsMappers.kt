package app.rewards.mapper

import app.rewards.CapReachedStatus
import app.rewards.CapReachedType
import com.seldara.cosmicrewards.R

import app.rewards.ContactSupport
import app.rewards.HowItWorks
import app.rewards.MyRewards
import app.rewards.Redemption
import app.rewards.RedemptionDetails
import app.rewards.RedemptionStatus
import app.rewards.RewardBrand
import app.rewards.RewardCatalogDetail
import app.rewards.RewardCatalogItem
import app.rewards.RewardItem
import app.rewards.RewardsCatalog
import app.rewards.TermsAndConditions
import com.seldara.cosmicrewards.core.data.rewards.dto.MyRejectedRewardsResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.MyRewardsResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RedemptionDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RedemptionDetailsDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardBrandDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardCatalogDetailResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardCatalogItemDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardItemDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardsCatalogResponseDTO

fun RewardsCatalogResponseDTO.toDomain(): RewardsCatalog =
    RewardsCatalog(
        catalog = catalog.map { it.toDomain() },
        capReachedStatus = when {
            // The redemption cap is checked first, so it wins when both flags are set: both true
            // gives the REDEMPTION banner, only isPendingCapReached true gives PENDING, and
            // neither gives Hidden.
            isRedemptionCapReached -> CapReachedStatus.Local(R.drawable.cap_reached_redemption, CapReachedType.REDEMPTION)
            isPendingCapReached -> CapReachedStatus.Local(R.drawable.cap_reached_pending, CapReachedType.PENDING)
            else -> CapReachedStatus.Hidden
        }
    )

fun RewardCatalogItemDTO.toDomain(): RewardCatalogItem =
    RewardCatalogItem(brandName = brandName, id = id, imageSet = imageSet, rewardItems = items.map { it.toDomain() })

/**
 * valueInStardustText is the plain toString of the number, so 1500 becomes "1500" with no digit
 * grouping.
 */
fun RewardItemDTO.toDomain(): RewardItem =
    RewardItem(id = id, value = value, valueInStardust = valueInStardust, valueInStardustText = valueInStardust.toString())

fun RewardCatalogDetailResponseDTO.toCatalogDetail(): RewardCatalogDetail =
    RewardCatalogDetail(brand = brand.toDomain(), success = success)

fun RewardBrandDTO.toDomain(): RewardBrand =
    RewardBrand(
        brandName = brandName,
        description = description,
        disclaimer = disclaimer,
        id = id,
        imageSet = imageSet,
        rewardItems = rewardItems.map { it.toDomain() },
        shortDescription = shortDescription,
        terms = terms,
    )

/**
 * Each block's text comes from the DTO's copy field, and its header is passed through unchanged.
 */
fun MyRewardsResponseDTO.toMyRewards(): MyRewards =
    MyRewards(
        redemptions = redemptions.map { it.toDomain() },
        howItWorks = HowItWorks(header = howItWorks.header, text = howItWorks.copy),
        contactSupport = ContactSupport(header = contactSupport.header, text = contactSupport.copy),
        termsAndConditions = TermsAndConditions(text = termsAndConditions.copy),
    )

/**
 * The status string is compared with each enum name ignoring case, so "approved" maps to APPROVED.
 * A value matching no name, such as "processing", becomes PENDING instead of failing the mapping.
 */
fun RedemptionDTO.toDomain(): Redemption =
    Redemption(
        id = id,
        value = value,
        status = RedemptionStatus.entries.firstOrNull { it.name.equals(status, ignoreCase = true) }
            ?: RedemptionStatus.PENDING,
        brandName = brandName,
        amountInStardust = amountInStardust,
        giftCardImage = giftCardImage,
        readAt = readAt,
    )

/**
 * The ids of the rejected redemptions.
 */
fun MyRejectedRewardsResponseDTO.toRejectedRewards(): List<String> = redemptions.map { it.id }

/**
 * Unlike Redemption, the status here is passed on as received, without conversion to the enum.
 */
fun RedemptionDetailsDTO.toRedemptionDetails(): RedemptionDetails =
    RedemptionDetails(
        id = id,
        value = value,
        status = status,
        brandName = brandName,
        amountInStardust = amountInStardust,
        purchaseDate = purchaseDate,
        giftCardImage = giftCardImage,
        description = description,
        terms = terms,
    )
