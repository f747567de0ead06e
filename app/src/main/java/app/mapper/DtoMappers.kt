/*
 * Turns sign-up requests into DTOs and network DTOs into domain models, with the earning mapping
 * nesting the bonus mapping.
 */
package app.mapper

import app.earning.Account
import app.earning.Bonus
import app.earning.UserEarning
import com.seldara.cosmicrewards.core.data.account.dto.AccountDTO
import com.seldara.cosmicrewards.core.data.account.dto.BonusDTO
import com.seldara.cosmicrewards.core.data.account.dto.SignUpDetailsRequestDTO
import com.seldara.cosmicrewards.core.data.account.dto.UserEarningDto
import com.seldara.cosmicrewards.core.data.account.dto.toDomain
import signup.SignUpDetailsRequest

/**
 * Birthday and gender are passed positionally, so their order must match the
 * SignUpDetailsRequestDTO constructor.
 */
fun SignUpDetailsRequest.toSignUpDetailsRequestDTO() = SignUpDetailsRequestDTO(
    this.birthday,
    gender
)

fun AccountDTO.toAccountDomain() = Account(
    username = this.username,
    birthday = this.birthday,
    gender = this.gender,
    email = this.email ?: "",
    google = this.google,
    isTermsAccepted = this.isTermsAccepted,
    avatar = this.avatarDTO?.toDomain(),
    hasPhoneNumber = this.hasPhoneNumber,
    phoneNumberLastDigits = this.phoneNumberLastDigits
)

fun BonusDTO.toBonusDomain() = Bonus(
    id = this.id,
    slug = this.slug,
    title = this.title,
    copy = this.copy,
    progress = this.progress
)

/**
 * Applies the same defaults as toEarningRecord, and also maps an optional Bonus, which
 * toEarningRecord does not carry into the entity.
 */
fun UserEarningDto.toEarningDomain() = UserEarning(
    id = this.id ?: "",
    source = this.source ?: "",
    awardedStardust = this.awardedStardust ?: 0,
    campaignId = this.campaignId,
    name = this.name ?: "",
    imagePath = this.imagePath ?: "",
    status = this.status ?: "",
    daysPassedSinceObtaining = this.daysPassedSinceObtaining ?: "0d",
    bonus = this.bonus?.toBonusDomain()
)

fun List<UserEarningDto>.toEarningDomainList(): List<UserEarning> =
    this.map { it.toEarningDomain() }
