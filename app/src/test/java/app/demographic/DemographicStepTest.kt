package app.demographic

import androidx.lifecycle.SavedStateHandle
import app.signin.SignInEntryPoint
import com.seldara.cosmicrewards.StandInBase
import dagger.hilt.android.EntryPointAccessors
import models.Gender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The demographics step's rules (the step itself: SignInJourneyTest): the age limit and the birth date sent for an age. */
class DemographicStepTest : StandInBase() {
    private val ep by lazy { EntryPointAccessors.fromApplication(application, SignInEntryPoint::class.java) }

    private fun viewModel(): DemographicViewModel {
        signIn()
        return DemographicViewModel(
            ep.loginRepository(), ep.tokenDao(), application, ep.dispatcherProvider(), ep.eventTracker(), ep.featureFlagManager(),
            SavedStateHandle(),
        ).also { vm -> waitUntil("avatars loaded") { vm.stateFlow.value.avatarList.isNotEmpty() } }
    }

    @Test
    fun underEighteenIsUnderAge() {
        val vm = viewModel()
        // The slider starts at 0, so no age is sent until one is picked.
        assertTrue(vm.stateFlow.value.isUnderAge)
        assertFalse(vm.stateFlow.value.isContinueEnabled)
        vm.handleEvent(DemographicEvent.OnAgeChanged("17"))
        assertTrue(vm.stateFlow.value.isUnderAge)
        vm.handleEvent(DemographicEvent.OnAgeChanged("18"))
        assertFalse(vm.stateFlow.value.isUnderAge)
    }

    @Test
    fun anAgeIsSentAsTheBirthDateOneYearFurtherBack() {
        val vm = viewModel()
        vm.handleEvent(DemographicEvent.OnAgeChanged("25"))
        vm.handleEvent(DemographicEvent.OnGenderSelected(Gender.FEMALE))
        vm.handleEvent(DemographicEvent.OnAvatarChanged(2))
        vm.handleEvent(DemographicEvent.OnContinueButtonClicked)
        // Age 25 is sent as the date 26 years back.
        val expected = LocalDate.now().minusYears(26).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        waitUntil("birthday stored") { ep.tokenDao().getUserBirthday() != null }
        assertEquals(expected, ep.tokenDao().getUserBirthday())
    }
}
