package app.account

import app.earning.LoyaltyRing
import app.flags.PhoneVerificationDetails
import app.flags.PhoneVerificationDetails.PhonePatternItem
import app.flags.PhoneVerificationDetails.PhoneVerificationStep
import app.profile.tierNameRes
import app.rewards.RedemptionStatus
import app.rewards.RewardCatalogItem
import app.rewards.RewardItem
import app.rewards.RewardsCatalog
import app.rewards.mapper.toDomain
import app.usecase.withAffordability
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.data.rewards.dto.RedemptionDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the account and rewards screens rest on. */
class AccountRulesTest {
    @Test fun rewardIsAffordableUpToTheBalance() {
        val catalog = RewardsCatalog(listOf(RewardCatalogItem("Brand", 1, emptyMap(), listOf(
            RewardItem(1, "$5", 500, "500"), RewardItem(2, "$10", 1000, "1000"), RewardItem(3, "$25", 2500, "2500"),
        ))))
        assertEquals(listOf(true, true, false), catalog.withAffordability(1000).catalog.single().rewardItems.map { it.isAffordable })
        assertEquals(listOf(false, false, false), catalog.withAffordability(0).catalog.single().rewardItems.map { it.isAffordable })
    }

    @Test fun redemptionStatusMapsFromTheServerNameWithPendingAsFallback() {
        fun status(name: String) = RedemptionDTO("r1", "$5", name, "Brand", 500, "img").toDomain().status
        assertEquals(RedemptionStatus.APPROVED, status("APPROVED"))
        assertEquals(RedemptionStatus.REJECTED, status("rejected"))
        assertEquals(RedemptionStatus.FAILED, status("Failed"))
        assertEquals(RedemptionStatus.PENDING, status("something-new"))
    }

    @Test fun phoneNumberAndCodeAreCompleteOnlyAtTheirLength() {
        val pattern = listOf(PhonePatternItem.Mask("(")) + List(10) { PhonePatternItem.EditableDigit(null) }
        assertFalse(PhoneVerificationDetails(phonePattern = pattern, phoneNumber = "555555010").isInputComplete)
        assertTrue(PhoneVerificationDetails(phonePattern = pattern, phoneNumber = "5555550100").isInputComplete)
        val code = PhoneVerificationDetails(phoneVerificationStep = PhoneVerificationStep.VERIFY_PHONE_NUMBER)
        assertFalse(code.copy(verificationCode = "12345").isInputComplete)
        assertTrue(code.copy(verificationCode = "123456").isInputComplete)
    }

    @Test fun tierComesFromTheRingIdAndNamesItsString() {
        assertEquals(LoyaltyRing.NO_RING, LoyaltyRing.fromId(0))
        assertEquals(LoyaltyRing.CAPTAIN_CLUB, LoyaltyRing.fromId(2))
        assertEquals(R.string.tier_commander_circle, LoyaltyRing.fromId(3).tierNameRes())
        assertEquals(R.string.tier_no_ring, null.tierNameRes())
    }
}
