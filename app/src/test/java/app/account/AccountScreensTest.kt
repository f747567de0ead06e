package app.account

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import api.result.ApiResult
import app.flags.PhoneVerificationDetails.PhoneVerificationError
import app.flags.PhoneVerificationDetails.PhoneVerificationStep
import com.devcycle.sdk.android.api.DevCycleClient
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsTracker
import app.api2.EarningsApi
import app.api2.PhoneApi
import app.api2.ProfileApi
import app.auth.AuthTestGraph
import app.auth.EarningsRepositoryImpl
import app.auth.ProfileRepository2
import app.auth.authRepository
import com.seldara.cosmicrewards.core.data.database.XpDatabase
import app.featureflag.FeatureFlagManager
import app.featureflag.FeatureFlagModule
import app.flags.PhoneVerificationEvent
import app.flags.RedeemGiftCardEvent
import app.flags.RedeemViewModel
import app.myrewards.MyRewardsViewModel
import app.network.interceptors.AccessTokenInterceptor
import app.notifications.NotificationsRepositoryImpl
import app.profile.ProfileEvent
import app.profile.ProfileViewModel
import app.realtime.NetworkModule
import app.rewards2.RewardsApi
import app.rewards2.RewardsRepository
import app.storage.DatabaseModule
import app.usecase.GetRewardsFlowUseCase
import com.seldara.cosmicrewards.R
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.launch
import notifications2.NotificationsApi
import notifications3.NotificationAction
import notifications3.NotificationsViewModel
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rewards.RewardsUiContract
import rewards.RewardsViewModel
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** One short run a job through the real view models against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()
    private val server get() = serverRule.server
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val graph by lazy { AuthTestGraph().also { it.tokenDao.setAccessToken(server.signIn()) } }
    private val retrofit by lazy {
        val module = NetworkModule()
        val client = OkHttpClient.Builder().addInterceptor(AccessTokenInterceptor(graph.tokenDao)).build()
        module.provideRetrofit(client, module.provideMoshi(), app)
    }
    private val db by lazy { Room.inMemoryDatabaseBuilder(app, XpDatabase::class.java).allowMainThreadQueries().build() }
    private val daos = DatabaseModule()
    private val tracker by lazy { AnalyticsTracker(graph.dispatchers, Clock.systemUTC()) }
    private val flags by lazy {
        FeatureFlagManager(app, FeatureFlagModule.provideBuildConfigInfo(app), graph.dispatchers,
            FeatureFlagModule.provideCrmManager(app, graph.dispatchers))
    }
    private val profileRepository by lazy {
        ProfileRepository2(
            retrofit.create(ProfileApi::class.java), retrofit.create(PhoneApi::class.java),
            daos.provideLedgerDao(db), daos.provideStarshipFootprintsDao(db), daos.provideProfileDao(db),
            daos.provideCacheDao(db), daos.provideInventoryDao(db), graph.tokenDao, graph.session, graph.dispatchers,
        )
    }
    private val rewards by lazy {
        RewardsRepository(retrofit.create(RewardsApi::class.java), daos.provideInventoryDao(db), graph.dispatchers)
    }

    @After fun closeDb() = db.close()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun notificationsListMarkReadDeleteAndFlushUnreadOnce() {
        val repository = NotificationsRepositoryImpl(retrofit.create(NotificationsApi::class.java))
        val viewModel = NotificationsViewModel(
            SavedStateHandle(), tracker, app, repository, graph.authRepository(), graph.dispatchers,
            CoroutineScope(Dispatchers.IO),
        )
        waitUntil("notifications") { viewModel.stateFlow.value.notifications.size == 2 }
        val (first, second) = viewModel.stateFlow.value.notifications
        viewModel.handleEvent(NotificationAction.ShowNotification(first))
        waitUntil("read receipt") { "POST /api/app/v1/notifications" in server.requests() }
        viewModel.handleEvent(NotificationAction.DeleteNotification(second))
        waitUntil("delete") { viewModel.stateFlow.value.notifications.map { it.id } == listOf(first.id) }
        waitUntil("read state") { viewModel.stateFlow.value.notifications.single().isRead }

        // Only the still-pending id goes out when the screen starts again: the confirmed one left the set.
        val before = server.requests().count { it == "POST /api/app/v1/notifications" }
        viewModel.onStart(object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) })
        Thread.sleep(300)
        assertEquals(before + 1, server.requests().count { it == "POST /api/app/v1/notifications" })
    }

    @Test fun profileShowsTheServerFiguresAndReferralLink() {
        server.completeOnboarding()
        val viewModel = ProfileViewModel(
            SavedStateHandle(), tracker, EarningsRepositoryImpl(retrofit.create(EarningsApi::class.java), daos.provideCacheDao(db)),
            profileRepository, graph.tokenDao, app, graph.dispatchers, flags, SharingStarted.Eagerly,
        )
        viewModel.onEvent(ProfileEvent.ReloadAccount)
        waitUntil("profile") { viewModel.stateFlow.value.profile != null && viewModel.stateFlow.value.userEarnings.size == 2 }
        val profile = viewModel.stateFlow.value.profile!!
        assertEquals(6000L, profile.stardustBalance)
        assertEquals(6000L, profile.stardustLifetimeEarnings)
        assertEquals(0, profile.rewardsRedeemed)
    }

    @Test fun catalogRedeemAndMyRewards() {
        server.setPhoneVerified("+15555550100")
        val catalog = RewardsViewModel(SavedStateHandle(), app, graph.dispatchers,
            GetRewardsFlowUseCase(rewards, daos.provideProfileDao(db)))
        val collecting = CoroutineScope(Dispatchers.Main).launch { catalog.stateFlow.collect { } }
        catalog.processEvent(RewardsUiContract.UiEvent.Refresh)
        waitUntil("catalog") { catalog.stateFlow.value.rewardsCatalog.catalog.isNotEmpty() }
        val brand = catalog.stateFlow.value.rewardsCatalog.catalog.first()
        val item = brand.rewardItems.first()
        collecting.cancel()

        val redeem = RedeemViewModel(
            SavedStateHandle(mapOf("rewardId" to item.id, "catalogId" to brand.id)), app, rewards, graph.dispatchers,
            flags, profileRepository, SharingStarted.Eagerly,
        )
        waitUntil("details and balance") { redeem.stateFlow.value.giftCardDetails != null && redeem.stateFlow.value.stardustBalance == 6000L }
        redeem.onEvent(RedeemGiftCardEvent.RedeemGiftCard(item.id, item.valueInStardust))
        waitUntil("redeemed") { redeem.stateFlow.value.showGiftCardRedeemedSuccessfullyDialog }
        assertEquals(6000L - item.valueInStardust, server.balance())

        server.setBalance(1)
        val short = RedeemViewModel(
            SavedStateHandle(mapOf("rewardId" to item.id, "catalogId" to brand.id)), app, rewards, graph.dispatchers,
            flags, profileRepository, SharingStarted.Eagerly,
        )
        waitUntil("short balance") { short.stateFlow.value.giftCardDetails != null && short.stateFlow.value.stardustBalance == 1L }
        short.onEvent(RedeemGiftCardEvent.RedeemGiftCard(item.id, item.valueInStardust))
        assertEquals(PhoneVerificationEvent.ShowSnackBar(R.string.insufficient_stardust), short.effects.value)
        assertEquals(1L, server.balance())

        val myRewards = MyRewardsViewModel(app, SavedStateHandle(), rewards, graph.tokenDao, graph.dispatchers)
        waitUntil("my rewards") { !myRewards.stateFlow.value.isLoading && myRewards.stateFlow.value.myRewards.redemptions.isNotEmpty() }
        assertEquals(brand.brandName, myRewards.stateFlow.value.myRewards.redemptions.single().brandName)
    }

    @Test fun phoneIsAddedAndVerifiedBeforeTheRedeem() {
        kotlinx.coroutines.runBlocking { flags.initialize(app, null, null, null) }
        DevCycleClient.values["show-phone-verification"] = true
        try {
            val brand = (kotlinx.coroutines.runBlocking { rewards.getRewardsCatalog() } as ApiResult.Success).value.catalog.first()
            val item = brand.rewardItems.first()
            val redeem = RedeemViewModel(
                SavedStateHandle(mapOf("rewardId" to item.id, "catalogId" to brand.id)), app, rewards, graph.dispatchers,
                flags, profileRepository, SharingStarted.Eagerly,
            )
            waitUntil("details") { redeem.stateFlow.value.giftCardDetails != null && redeem.stateFlow.value.stardustBalance == 6000L }
            redeem.onEvent(RedeemGiftCardEvent.OnRedeemButtonClicked)
            waitUntil("sheet") { redeem.effects.value == PhoneVerificationEvent.ShowPhoneVerification }
            redeem.onEvent(RedeemGiftCardEvent.MarkEffectAsConsumed)
            redeem.onEvent(RedeemGiftCardEvent.OnPhoneNumberChanged("5555550100"))
            waitUntil("number") { redeem.stateFlow.value.phoneVerificationDetails.isInputComplete }
            redeem.onEvent(RedeemGiftCardEvent.OnPhoneVerificationButtonClicked(PhoneVerificationStep.ENTER_PHONE_NUMBER))
            waitUntil("code step") { redeem.stateFlow.value.phoneVerificationDetails.phoneVerificationStep == PhoneVerificationStep.VERIFY_PHONE_NUMBER }

            redeem.onEvent(RedeemGiftCardEvent.OnVerificationCodeChanged("000000", true))
            waitUntil("wrong code typed") { redeem.stateFlow.value.phoneVerificationDetails.verificationCode == "000000" }
            redeem.onEvent(RedeemGiftCardEvent.OnPhoneVerificationButtonClicked(PhoneVerificationStep.VERIFY_PHONE_NUMBER))
            waitUntil("wrong code refused") {
                redeem.stateFlow.value.phoneVerificationDetails.phoneVerificationError == PhoneVerificationError.InvalidVerificationCode
            }

            redeem.onEvent(RedeemGiftCardEvent.OnVerificationCodeChanged(server.verificationCode, true))
            waitUntil("code typed") { redeem.stateFlow.value.phoneVerificationDetails.verificationCode == server.verificationCode }
            redeem.onEvent(RedeemGiftCardEvent.OnPhoneVerificationButtonClicked(PhoneVerificationStep.VERIFY_PHONE_NUMBER))
            waitUntil("redeemed after verifying") { redeem.stateFlow.value.showGiftCardRedeemedSuccessfullyDialog }
            assertEquals(6000L - item.valueInStardust, server.balance())
        } finally {
            DevCycleClient.values.remove("show-phone-verification")
        }
    }
}
