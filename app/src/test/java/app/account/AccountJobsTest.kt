package app.account

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import api.result.ApiResult
import app.api2.EarningsApi
import app.auth.EarningsRepositoryImpl
import app.notifications.NotificationsRepositoryImpl
import app.realtime.NetworkModule
import analytics.AnalyticsTracker
import app.util.DefaultStorage
import java.time.Clock
import earnings.ui.EarningsViewModel
import kotlinx.coroutines.runBlocking
import notifications2.NotificationsApi
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val server = StandInServer().start()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun <T> api(type: Class<T>): T {
        val token = server.signIn()
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        System.setProperty(StandInServer.BASE_URL_PROPERTY, server.url())
        val module = NetworkModule()
        return module.provideRetrofit(client, module.provideMoshi(), context).create(type)
    }

    private val noStoredEarnings = object : app.database.ListStepRunner() {
        override suspend fun prepare() = Unit
        override val flow = kotlinx.coroutines.flow.emptyFlow<List<app.earnings.entity.UserEarningEntity>>()
        override suspend fun emit(value: List<app.earnings.entity.UserEarningEntity>) = Unit
    }

    @After fun tearDown() {
        System.clearProperty(StandInServer.BASE_URL_PROPERTY)
        server.shutdown()
    }

    @Test fun notificationsAreCountedListedMarkedReadAndDeleted() = runBlocking {
        val repository = NotificationsRepositoryImpl(api(NotificationsApi::class.java))
        assertEquals(ApiResult.Success(2), repository.fetchUnreadCount())
        val listed = (repository.getNotifications() as ApiResult.Success).value
        assertEquals(2, listed.size)
        assertTrue(listed.none { it.isRead })

        assertTrue(repository.markAsRead(listOf(listed[0].id)) is ApiResult.Success)
        assertEquals(ApiResult.Success(1), repository.fetchUnreadCount())
        assertTrue((repository.getNotifications() as ApiResult.Success).value.first { it.id == listed[0].id }.isRead)

        assertTrue(repository.deleteNotifications(listOf(listed[1].id)) is ApiResult.Success)
        assertEquals(listOf(listed[0].id), (repository.getNotifications() as ApiResult.Success).value.map { it.id })
    }

    @Test fun earningsAndPendingBonusesComeFromTheServer() = runBlocking {
        val repository = EarningsRepositoryImpl(api(EarningsApi::class.java), noStoredEarnings)
        val earnings = (repository.getUserEarnings() as ApiResult.Success).value
        assertEquals(setOf("Welcome bonus", "Daily reward"), earnings.map { it.name }.toSet())
        assertEquals(6000, earnings.sumOf { it.awardedStardust })

        val pending = (repository.fetchUserBonuses() as ApiResult.Success).value.single()
        assertTrue(repository.claimBonus(pending.id) is ApiResult.Success)
        assertTrue((repository.fetchUserBonuses() as ApiResult.Success).value.isEmpty())
        assertEquals(3, (repository.getUserEarnings() as ApiResult.Success).value.size)
    }

    @Test fun earningsScreenStateFillsFromTheRepository() {
        val repository = EarningsRepositoryImpl(api(EarningsApi::class.java), noStoredEarnings)
        val viewModel = EarningsViewModel(SavedStateHandle(), AnalyticsTracker(DefaultStorage(), Clock.systemUTC()), repository)
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.stateFlow.value.isLoading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val state = viewModel.stateFlow.value
        assertFalse(state.isLoading)
        assertFalse(state.isError)
        assertEquals(2, state.userEarnings.size)
    }
}
