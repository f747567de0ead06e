package app.account

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import api.result.ApiResult
import app.campaigns.di.CampaignsEntryPoint
import app.earning.LoyaltyRing
import app.flags.PhoneVerificationDetails.PhoneVerificationError
import app.flags.RedeemGiftCardEvent
import app.flags.RedeemViewModel
import app.notifications.NotificationsRepository
import app.prefs2.PreferencesStore
import app.settings.SettingsEvent
import app.signin.SignInEntryPoint
import com.seldara.cosmicrewards.StandInBase
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import notifications.Notification
import notifications3.NotificationAction
import notifications3.NotificationsViewModel
import app.flags.PhoneVerificationDetails
import app.flags.PhoneVerificationDetails.PhonePatternItem
import app.flags.PhoneVerificationDetails.PhoneVerificationStep
import app.profile.tierNameRes
import app.designsystem.utils.ThemeMode
import app.settings.SettingsViewModel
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
class AccountRulesTest : StandInBase() {
    /**
     * Lazy, so the entry point is looked up on first use rather than when the test object is
     * built.
     */
    private val ep by lazy { EntryPointAccessors.fromApplication(application, SignInEntryPoint::class.java) }

    @Test fun aConfirmedReadIsNotSentAgainWhenTheNotificationsStartAgain() {
        signIn()
        val sent = mutableListOf<List<String>>()
        // A hand-made repository with two unread notifications that records every id list passed
        // to markAsRead, so each read pass can be checked exactly.
        val repository = object : NotificationsRepository {
            override suspend fun fetchUnreadCount() = ApiResult.Success(2)
            override suspend fun getNotifications() = ApiResult.Success(listOf(Notification("a", "A", "0d", false), Notification("b", "B", "0d", false)))
            override suspend fun markAsRead(notificationIds: List<String>) = ApiResult.Success(Unit).also { sent += notificationIds }
            override suspend fun deleteNotifications(notificationIds: List<String>) = ApiResult.Success(Unit)
        }
        val viewModel = NotificationsViewModel(SavedStateHandle(), ep.eventTracker(), application, repository, ep.loginRepository(),
            ep.dispatcherProvider(), CoroutineScope(Dispatchers.IO))
        // Waits until the view model's own fetch has filled both notifications into state.
        waitUntil("notifications") { viewModel.stateFlow.value.notifications.size == 2 }
        // Opening notification a is what sends its read receipt.
        viewModel.handleEvent(NotificationAction.ShowNotification(viewModel.stateFlow.value.notifications.first()))
        // The first receipt must carry only a, not the still-unread b.
        waitUntil("read receipt") { sent == listOf(listOf("a")) }
        // Only the still-unread one goes out when the screen starts again: the confirmed read left the pending set.
        viewModel.onStart(object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) })
        // The owner gets a registry from LifecycleRegistry.createUnsafe, which skips the
        // main-thread check.
        waitUntil("the pending id sent") { sent.size == 2 }
        assertEquals(listOf("b"), sent[1])
    }

    @Test fun aWrongVerificationCodeIsRefusedInline() {
        signIn()
        server.setPhoneVerified("+15555550100")
        val rewards = EntryPointAccessors.fromApplication(application, CampaignsEntryPoint::class.java).rewardsDataSource()
        val redeem = RedeemViewModel(SavedStateHandle(), application, rewards, ep.dispatcherProvider(), ep.featureFlagManager(),
            ep.profileRepository(), SharingStarted.Eagerly)
        redeem.onEvent(RedeemGiftCardEvent.OnResendCodeClicked)
        // That a code was requested is seen only through the server's request log.
        waitUntil("code sent") { "POST /api/app/v1/phone/send-code" in server.requests() }
        redeem.onEvent(RedeemGiftCardEvent.OnVerificationCodeChanged("000000", true))
        // The typed code must reach state before the verify button is pressed, or the check would
        // run on an empty code.
        waitUntil("code typed") { redeem.stateFlow.value.phoneVerificationDetails.verificationCode == "000000" }
        redeem.onEvent(RedeemGiftCardEvent.OnPhoneVerificationButtonClicked(PhoneVerificationStep.VERIFY_PHONE_NUMBER))
        // The refusal is expected as an error value in the phone verification state, not as a
        // separate effect.
        waitUntil("wrong code refused") {
            redeem.stateFlow.value.phoneVerificationDetails.phoneVerificationError == PhoneVerificationError.InvalidVerificationCode
        }
    }

    /** Following the system is stored as such, not as the mode it resolves to, so a later start still follows it. */
    @Test fun automaticThemingIsStoredAsFollowingTheSystem() {
        val settings = SettingsViewModel(SavedStateHandle(), application, ep.profileRepository(), ep.tokenDao(), ep.eventTracker(),
            ep.dispatcherProvider(), ep.buildConfigInfo())
        settings.onEvent(SettingsEvent.AutomaticThemingToggled(true))
        // The flag changes in state at once, but the preference is written later, hence the poll
        // below.
        assertTrue(settings.stateFlow.value.isAutoThemingEnabled)
        waitUntil("following the system stored") {
            // The fallback differs from MODE_NIGHT_FOLLOW_SYSTEM, so an unwritten preference keeps
            // the wait going until it times out.
            PreferencesStore.getDvcThemeMode(application, -100) == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    @Test fun rewardIsAffordableUpToTheBalance() {
        // One brand whose rewards cost 500, 1000 and 2500.
        val catalog = RewardsCatalog(listOf(RewardCatalogItem("Brand", 1, emptyMap(), listOf(
            RewardItem(1, "$5", 500, "500"), RewardItem(2, "$10", 1000, "1000"), RewardItem(3, "$25", 2500, "2500"),
        ))))
        // Affordable means the cost is at most the balance. With 1000, the 500 and 1000 items pass
        // because an equal cost counts, and 2500 fails.
        assertEquals(listOf(true, true, false), catalog.withAffordability(1000).catalog.single().rewardItems.map { it.isAffordable })
        // A zero balance affords nothing, not even the cheapest item.
        assertEquals(listOf(false, false, false), catalog.withAffordability(0).catalog.single().rewardItems.map { it.isAffordable })
    }

    @Test fun redemptionStatusMapsFromTheServerNameWithPendingAsFallback() {
        // Only the status name varies; the rest of the DTO is fixed filler.
        fun status(name: String) = RedemptionDTO("r1", "$5", name, "Brand", 500, "img").toDomain().status
        assertEquals(RedemptionStatus.APPROVED, status("APPROVED"))
        // Matching ignores case, so "rejected" and "Failed" map like their upper-case names.
        assertEquals(RedemptionStatus.REJECTED, status("rejected"))
        assertEquals(RedemptionStatus.FAILED, status("Failed"))
        // An unknown name falls back to PENDING instead of failing.
        assertEquals(RedemptionStatus.PENDING, status("something-new"))
    }

    @Test fun phoneNumberAndCodeAreCompleteOnlyAtTheirLength() {
        // One mask character plus ten editable digits, so exactly ten typed digits complete the
        // number.
        val pattern = listOf(PhonePatternItem.Mask("(")) + List(10) { PhonePatternItem.EditableDigit(null) }
        // Nine digits are one short of the ten editable slots.
        assertFalse(PhoneVerificationDetails(phonePattern = pattern, phoneNumber = "555555010").isInputComplete)
        assertTrue(PhoneVerificationDetails(phonePattern = pattern, phoneNumber = "5555550100").isInputComplete)
        val code = PhoneVerificationDetails(phoneVerificationStep = PhoneVerificationStep.VERIFY_PHONE_NUMBER)
        // In the VERIFY_PHONE_NUMBER step a code needs six digits; five is incomplete.
        assertFalse(code.copy(verificationCode = "12345").isInputComplete)
        assertTrue(code.copy(verificationCode = "123456").isInputComplete)
    }

    @Test fun tierComesFromTheRingIdAndNamesItsString() {
        // Ring ids map to tiers: 0 is NO_RING and 2 is CAPTAIN_CLUB.
        assertEquals(LoyaltyRing.NO_RING, LoyaltyRing.fromId(0))
        assertEquals(LoyaltyRing.CAPTAIN_CLUB, LoyaltyRing.fromId(2))
        assertEquals(R.string.tier_commander_circle, LoyaltyRing.fromId(3).tierNameRes())
        // A null tier still resolves to the no-ring string.
        assertEquals(R.string.tier_no_ring, null.tierNameRes())
    }

    @Test fun themeShownIsTheSystemsWhileFollowingItElseTheChoice() {
        // resolveThemeMode takes the stored choice and then the system's mode. FOLLOW_SYSTEM
        // yields the system's mode, here DARK, while an explicit choice always wins over the
        // system.
        assertEquals(ThemeMode.DARK, SettingsViewModel.resolveThemeMode(ThemeMode.FOLLOW_SYSTEM, ThemeMode.DARK))
        assertEquals(ThemeMode.LIGHT, SettingsViewModel.resolveThemeMode(ThemeMode.LIGHT, ThemeMode.DARK))
        assertEquals(ThemeMode.DARK, SettingsViewModel.resolveThemeMode(ThemeMode.DARK, ThemeMode.LIGHT))
    }
}
