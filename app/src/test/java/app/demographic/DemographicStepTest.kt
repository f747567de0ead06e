package app.demographic

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.signin.SignInEntryPoint
import dagger.hilt.android.EntryPointAccessors
import models.Gender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The demographics step's view model against the Hilt graph and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DemographicStepTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val ep by lazy { EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java) }

    private fun viewModel(): DemographicViewModel {
        ep.tokenDao().setAccessToken(serverRule.server.signIn())
        return DemographicViewModel(
            ep.loginRepository(), ep.tokenDao(), app, ep.dispatcherProvider(), ep.eventTracker(), ep.featureFlagManager(),
            SavedStateHandle(),
        )
    }

    private fun awaitTrue(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not $what; served ${serverRule.server.requests()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun underEighteenIsUnderAge() {
        val vm = viewModel()
        awaitTrue("avatars loaded") { vm.stateFlow.value.avatarList.isNotEmpty() }
        vm.handleEvent(DemographicEvent.OnAgeChanged("17"))
        assertTrue(vm.stateFlow.value.isUnderAge)
        vm.handleEvent(DemographicEvent.OnAgeChanged("18"))
        assertFalse(vm.stateFlow.value.isUnderAge)
    }

    @Test
    fun continueSendsDetailsAndAvatarWithTheBirthDateFromTheAge() {
        val vm = viewModel()
        awaitTrue("avatars loaded") { vm.stateFlow.value.avatarList.isNotEmpty() }
        vm.handleEvent(DemographicEvent.OnAgeChanged("25"))
        vm.handleEvent(DemographicEvent.OnGenderSelected(Gender.FEMALE))
        vm.handleEvent(DemographicEvent.OnAvatarChanged(2))
        vm.handleEvent(DemographicEvent.OnContinueButtonClicked)
        awaitTrue("next step") { vm.effects.value == DemographicEffect.NextStep }

        val served = serverRule.server.requests()
        assertTrue(served.toString(), served.contains("POST /api/app/v1/register/details"))
        assertTrue(served.toString(), served.contains("POST /api/app/v1/register/avatar"))
        // Age 25 is sent as the date 26 years back.
        val expected = LocalDate.now().minusYears(26).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        awaitTrue("birthday stored") { ep.tokenDao().getUserBirthday() != null }
        assertEquals(expected, ep.tokenDao().getUserBirthday())
        assertEquals("female", ep.tokenDao().getUserGender())
    }
}
