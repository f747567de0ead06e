package app.demographic

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.EventTracker
import api.result.ApiResult
import app.app.earning.AvatarListFactory
import app.auth.LoginRepository
import app.featureflag.FeatureFlagManager
import app.mvi.StatefulViewModel
import app.util.DateUtils
import app.util.DispatcherProvider
import app.util.ScreenTracker
import com.clevertap.android.sdk.CleverTapAPI
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.Gender
import session.TokenDao
import signup.SignUpDetailsRequest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class DemographicViewModel(
    private val loginRepository: LoginRepository,
    private val tokenDao: TokenDao,
    private val app: Application,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    savedStateHandle: SavedStateHandle,
) : StatefulViewModel<DemographicUiState, DemographicEffect>(savedStateHandle) {
    /**
     * Decided once per ViewModel instance, so a flag change mid-screen does not switch flows.
     */
    private val enabledFlag: Boolean by lazy { checkFeatureFlag() }

    init {
        // In the shortened flow avatars are never fetched. Stored profile flags are read on io in
        // both flows.
        if (!isFlagEnabled()) loadDemographics()
        viewModelScope.launch(dispatcherProvider.io) {
            updateState {
                copy(
                    hasAvatar = tokenDao.hasAvatar(),
                    hasBirthday = tokenDao.getBirthday() != null,
                    hasGender = tokenDao.getGender() != null,
                    isNewUser = tokenDao.isNewUser()
                )
            }
        }
    }

    private fun isFlagEnabled(): Boolean = enabledFlag
    private fun checkFeatureFlag(): Boolean =
        FeatureDecider.decideFor(
            featureFlagManager.getOnboardingFlowVariant()
        )

    override fun createInitialState(): DemographicUiState {
        return DemographicUiState(
            false,
            false,
            null,
            null,
            false,
            0,
            false,
            null,
            false,
            false,
            isShortenOnboardingFlowExperiment = isFlagEnabled()
        )
    }

    companion object

    private fun defaultBirthDate(): String {
        val impFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US)
        // Birth date is derived from the selected age plus one year, e.g. age 25 gives now minus
        // 26 years, formatted as "yyyy-MM-dd". Locale.US keeps the digits ASCII whatever the
        // device locale.
        val impLocalDate = LocalDateTime.now().minusYears(state.selectedAge + 1L)
        return impLocalDate.format(impFormatter)
    }

    private fun loadDemographics() = viewModelScope.launch {
        updateState { copy(isLoading = true) }
        when (val response = loginRepository.getAvatars()) {
            is ApiResult.Success -> {
                updateState {
                    copy(
                        isLoading = false,
                        selectedAvatarId = response.value.firstOrNull()?.id,
                        avatarList = AvatarListFactory.create(response.value)
                    )
                }
            }

            is ApiResult.ApiError -> {
                updateState { copy(isLoading = false) }
                // Recoverable errors only clear loading. Only non-recoverable ones show the error.
                if (response.isRecoverable().not()) sendEffect(DemographicEffect.ShowLoadAvatarError)
            }
        }
    }

    private fun updateAge(age: String) {
        // Age must be a decimal integer string, otherwise toInt throws NumberFormatException.
        val intAge = age.toInt()
        val isUnderAge = intAge < 18
        updateState { copy(selectedAge = intAge, isUnderAge = isUnderAge) }
    }

    private fun submitProfile() {
        // A gender already stored takes precedence over the on-screen selection.
        var gender = tokenDao.getGender() ?: state.selectedGender?.displayName(app)
        if (gender == null) {
            sendEffect(DemographicEffect.ShowContinueError)
            return
        }
        val signUpDetailsRequest = SignUpDetailsRequest(
            birthday = tokenDao.getBirthday() ?: defaultBirthDate(),
            gender = gender
        )
        // The profile and local save run on io alongside sign-up and are not awaited, so they are
        // stored even if sign-up fails.
        viewModelScope.launch(dispatcherProvider.io) {
            updateCleverTapProfile(gender = signUpDetailsRequest.gender, birthday = signUpDetailsRequest.birthday)
            tokenDao.saveBirthday(signUpDetailsRequest.birthday)
            tokenDao.saveGender(signUpDetailsRequest.gender.lowercase())
        }
        updateState { copy(isLoading = true) }
        viewModelScope.launch {
            when (val response = loginRepository.signUp(signUpDetailsRequest)) {
                is ApiResult.Success -> {
                    updateState { copy(isLoading = false) }
                    eventTracker.trackEvent("demographic_completed")
                    sendEffect(DemographicEffect.NextStep)
                }

                is ApiResult.ApiError -> {
                    updateState { copy(isLoading = false) }
                    sendEffect(DemographicEffect.ShowContinueError)
                }
            }
        }
    }

    private fun syncAndSubmit() {
        var gender = tokenDao.getGender() ?: state.selectedGender?.displayName(app)
        // The avatar requirement is met by one already saved or by a current selection.
        val hasAvatar = state.hasAvatar || state.selectedAvatarId != null
        val isGenderAndAvatarAvailable = gender != null && hasAvatar
        if (isGenderAndAvatarAvailable.not()) {
            sendEffect(DemographicEffect.ShowContinueError)
            return
        }
        val signUpDetailsRequest = SignUpDetailsRequest(
            birthday = tokenDao.getBirthday() ?: defaultBirthDate(),
            gender = gender!!
        )
        viewModelScope.launch(dispatcherProvider.io) {
            updateCleverTapProfile(gender = signUpDetailsRequest.gender, birthday = signUpDetailsRequest.birthday)
            tokenDao.saveBirthday(signUpDetailsRequest.birthday)
            tokenDao.saveGender(signUpDetailsRequest.gender.lowercase())
        }
        updateState { copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.io) {
            // LAZY means neither request starts until awaitAll below, so a request filtered out of
            // the list never runs.
            val updateAvatar = async(start = CoroutineStart.LAZY) {
                // The `!!` holds only because this runs just when hasAvatar is false, and the
                // check above then required a selectedAvatarId.
                loginRepository.loadAvatar(state.selectedAvatarId!!)
            }
            val updateSignUpDetails = async(start = CoroutineStart.LAZY) {
                loginRepository.signUp(signUpDetailsRequest)
            }
            // Only run the requests whose data is still missing
            listOfNotNull(
                updateAvatar.takeIf { !state.hasAvatar },
                updateSignUpDetails.takeIf { !state.hasBirthday || !state.hasGender }
            ).awaitAll().run {
                // If both requests were skipped the list is empty, no error is found, and the flow
                // advances to NextStep.
                withContext(dispatcherProvider.main) {
                    updateState { copy(isLoading = false) }
                    when {
                        // One failed request fails the whole continue, even if the other
                        // succeeded.
                        any { it is ApiResult.ApiError } -> {
                            sendEffect(DemographicEffect.ShowContinueError)
                        }

                        else -> {
                            eventTracker.trackEvent("demographic_completed")
                            sendEffect(DemographicEffect.NextStep)
                        }
                    }
                }
            }
        }
    }

    private fun updatePhoto(gender: Gender) {
        updateState { copy(selectedGender = gender) }
    }

    private fun updateCleverTapProfile(
        gender: String?,
        birthday: String?,
    ) {
        // When this returns null, no profile update is sent.
        CleverTapAPI.J(app.applicationContext)?.let { cleverTapInstance ->
            val profileUpdate = HashMap<String, Any>()

            gender?.let {
                // Only exact lowercase "male" or "female" map to "M" or "F". Any other value
                // leaves Gender out of the update.
                val genderValue = when (it) {
                    "MALE".lowercase() -> "M"
                    "FEMALE".lowercase() -> "F"
                    else -> null
                }
                genderValue?.let { profileUpdate["Gender"] = it }
            }

            // Add Birthday if available
            val cleverTapDate = DateUtils.instance.parseDate(birthday.orEmpty())
            cleverTapDate?.let { profileUpdate["DOB"] = it }
            cleverTapInstance.x0(profileUpdate)
        }
    }

    fun handleEvent(event: DemographicEvent) {
        when (event) {
            is DemographicEvent.OnAvatarChanged -> updateState { copy(selectedAvatarId = event.avatarId) }
            is DemographicEvent.OnAgeChanged -> updateAge(event.age)
            is DemographicEvent.OnGenderSelected -> updatePhoto(event.gender)
            DemographicEvent.ReloadAvatars -> loadDemographics()
            // The flag picks the flow: profile-only submit, or avatar plus sign-up sync.
            DemographicEvent.OnContinueButtonClicked -> if (isFlagEnabled()) submitProfile() else syncAndSubmit()
            DemographicEvent.MarkEffectAsConsumed -> consumeEffect()
            is DemographicEvent.LogScreenView -> {
                ScreenTracker.trackScreen(
                    "DemographicScreen",
                    event.isCompose
                )
            }
        }
    }
}
