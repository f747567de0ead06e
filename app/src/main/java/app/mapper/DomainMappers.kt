/*
 * Converts earnings, avatars, image sets, profiles and accounts between stored entity records,
 * domain models and network DTOs, field by field and with no I/O. Entity-to-domain functions build
 * domain models from storage, while the domain-to-entity and DTO-to-entity functions produce
 * records to store. On the way into UserEarningEntity, nullable DTO fields get defaults: empty
 * strings, zero stardust and "0d" for days passed, while campaignId stays nullable. Nested image
 * sets and avatars are mapped by calling the sibling functions here, and a null nested value stays
 * null rather than being defaulted.
 */
package app.mapper

import app.earning.Account
import app.earning.Avatar
import app.earning.ImgSet
import app.earning.LoyaltyRing
import app.earning.Profile
import app.earning.UserEarning
import app.earnings.entity.AccountEntity
import app.earnings.entity.AvatarEntity
import app.earnings.entity.ImgSetEntity
import app.earnings.entity.ProfileEntity
import app.earnings.entity.UserEarningEntity
import com.seldara.cosmicrewards.core.data.account.dto.ProfileDTO
import com.seldara.cosmicrewards.core.data.account.dto.UserEarningDto

/**
 * DomainMappers.kt
 *
 * Mapping functions between domain models, entities and DTOs.
 */

// ---------------------------------------------------------------------------
// Entity → Domain
// ---------------------------------------------------------------------------

internal fun UserEarningEntity.toEarningDomain(): UserEarning = UserEarning(
    id = this.id,
    source = this.source,
    awardedStardust = this.awardedStardust,
    campaignId = this.campaignId,
    name = this.name,
    imagePath = this.imagePath,
    status = this.status,
    daysPassedSinceObtaining = this.daysPassedSinceObtaining
)

/**
 * Maps each stored earning in list order; an empty list gives an empty list.
 */
internal fun List<UserEarningEntity>.toEarningDomainList(): List<UserEarning> =
    this.map { it.toEarningDomain() }

/**
 * A missing image set stays null in the domain Avatar and the name is copied unchanged, while
 * toAvatarRecord, going the other way, stores a null name as an empty string.
 */
fun AvatarEntity.toAvatarDomain(): Avatar = Avatar(
    id = this.id,
    imgSet = this.imgSetEntity?.toTierDomain(),
    name = this.name
)

/**
 * Copies the four size variants one to one; toTierRecord is its exact inverse.
 */
fun ImgSetEntity.toTierDomain(): ImgSet = ImgSet(
    small = this.small,
    medium = this.medium,
    large = this.large,
    full = this.full
)

/**
 * Stats come from the entity, but email, avatar and phone details must be supplied by the caller.
 * A null email becomes an empty string, stardustEarned becomes stardustLifetimeEarnings, and the
 * stored integer tier is turned into a LoyaltyRing by LoyaltyRing.fromId. The last two arguments
 * are positional, so they must stay in Profile's constructor order. In the reverse direction,
 * toProfileRecord stores the DTO tier's rings count, or 0 when the tier is null.
 */
fun ProfileEntity.toProfileDomain(
    email: String? = "",
    avatar: Avatar? = null,
    isPhoneNumberVerified: Boolean = false,
    phoneNumberLastDigits: String? = null
): Profile = Profile(
    email = email ?: "",
    avatar = avatar,
    xp = this.xp,
    xpLevel = this.xpLevel,
    playTime = this.playTime,
    gamesPlayed = this.gamesPlayed,
    creditEarned = this.creditEarned,
    rewards = this.rewards,
    appsPlayed = this.appsPlayed,
    stardustLifetimeEarnings = this.stardustEarned,
    stardustBalance = this.stardustBalance,
    rewardsRedeemed = this.rewardsRedeemed,
    hasMoreEarnings = this.hasMoreEarnings,
    stellarSocietyTier = LoyaltyRing.fromId(this.stellarSocietyTier),
    isPhoneNumberVerified,
    phoneNumberLastDigits
)
// ---------------------------------------------------------------------------
// Domain → Entity
// ---------------------------------------------------------------------------

fun Avatar.toAvatarRecord(): AvatarEntity = AvatarEntity(
    id = this.id,
    name = this.name ?: "",
    imgSetEntity = this.imgSet?.toTierRecord()
)

/**
 * Used by toAvatarRecord and toAccountRecord for the nested image set.
 */
fun ImgSet.toTierRecord(): ImgSetEntity = ImgSetEntity(
    small = this.small,
    medium = this.medium,
    large = this.large,
    full = this.full
)

/**
 * A null email is stored as an empty string and a null avatar as a null avatarEntity;
 * isTermsAccepted from Account is not copied into the record.
 */
fun Account.toAccountRecord(): AccountEntity = AccountEntity(
    email = this.email ?: "",
    username = this.username,
    birthday = this.birthday,
    gender = this.gender,
    google = this.google,
    avatarEntity = this.avatar?.toAvatarRecord(),
    hasPhoneNumber = this.hasPhoneNumber,
    phoneNumberLastDigits = this.phoneNumberLastDigits
)

/**
 * ProfileDTO.toProfileRecord()
 *
 * Note: email is stored in AccountEntity, not ProfileEntity.
 */
fun ProfileDTO.toProfileRecord(): ProfileEntity = ProfileEntity(
    playTime = this.playTime,
    xp = this.xp,
    xpLevel = this.xpLevel,
    gamesPlayed = this.gamesPlayed,
    creditEarned = this.creditEarned,
    rewards = this.rewards,
    appsPlayed = this.appsPlayed,
    stardustEarned = this.stardustEarned,
    stardustBalance = this.stardustBalance,
    rewardsRedeemed = this.rewardsRedeemed,
    hasMoreEarnings = this.hasMoreEarnings,
    stellarSocietyTier = this.stellarSocietyTier?.rings ?: 0
)

// ---------------------------------------------------------------------------
// DTO → Entity
// ---------------------------------------------------------------------------

internal fun UserEarningDto.toEarningRecord(): UserEarningEntity = UserEarningEntity(
    id = this.id ?: "",
    source = this.source ?: "",
    awardedStardust = this.awardedStardust ?: 0,
    campaignId = this.campaignId,
    name = this.name ?: "",
    imagePath = this.imagePath ?: "",
    status = this.status ?: "",
    daysPassedSinceObtaining = this.daysPassedSinceObtaining ?: "0d"
)

/**
 * Maps DTOs to records in list order through toEarningRecord, so every record gets the same
 * defaults; for example, a DTO with null awardedStardust and daysPassedSinceObtaining yields 0 and
 * "0d".
 */
internal fun List<UserEarningDto>.toEarningDtoList(): List<UserEarningEntity> =
    this.map { it.toEarningRecord() }
