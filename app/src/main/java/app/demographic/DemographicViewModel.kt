/*
 * Drives the onboarding screen that collects avatar, age and gender, turning UI events into state
 * changes and one-off effects. handleEvent is the single entry point: it updates
 * DemographicUiState through setState and, on continue, picks one of two submission paths by a
 * feature flag that is read once and cached. The token DAO supplies what the user already has and
 * receives the submitted birthday and gender. Avatars are fetched only when the flag is off, and
 * only that path sends an avatar selection.
 */
package app.demographic

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.EventTracker
import api.result.ApiResult
import api.result.ApiResult.Companion.isRetryable
import app.mode.ActionMode
import app.auth.LoginRepository
import app.featureflag.FeatureFlagManager
import app.mvi.StatefulViewModel
import app.util.DateUtils
import app.util.DispatcherProvider
import com.clevertap.android.sdk.CleverTapAPI
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.Gender
import models.Gender.Companion.localizedName
import session.TokenDao
import signup.SignUpDetailsRequest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

@HiltViewModel
internal class DemographicViewModel @Inject constructor(
    private val loginRepository: LoginRepository,
    private val tokenDao: TokenDao,
    private val app: Application,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    savedStateHandle: SavedStateHandle,
) : StatefulViewModel<DemographicUiState, DemographicEffect>(savedStateHandle) {
    /**
     * Evaluated on first access and cached for the ViewModel's lifetime, so a flag change while
     * the screen is open does not switch submission paths.
     */
    private val enabledFlag: Boolean by lazy { checkFeatureFlag() }

    init {
        // With the flag on, no avatar request is made and selectedAvatarId stays null until an
        // avatar event arrives.
        if (!isFlagEnabled()) loadDemographics()
        // DAO reads run on the IO dispatcher. The has* flags start false and become true here only
        // for data already stored, which later decides which requests syncAndSubmit sends.
        viewModelScope.launch(dispatcherProvider.io) {
            setState {
                copy(
                    hasAvatar = tokenDao.hasUserSelectedAvatar(),
                    hasBirthday = tokenDao.getUserBirthday() != null,
                    hasGender = tokenDao.getUserGender() != null,
                    isNewUser = tokenDao.isNewUser()
                )
            }
        }
    }

    private fun isFlagEnabled(): Boolean = enabledFlag
    /**
     * True only when the onboarding flow mode equals SHORTEN; any other mode selects the full
     * flow.
     */
    private fun checkFeatureFlag(): Boolean =
        featureFlagManager.getOnboardingFlow() == ActionMode.SHORTEN

    /**
     * isUnderAge starts true with selectedAge 0, matching updateAge's rule that any age below 18
     * is underage.
     */
    override fun createInitialState(): DemographicUiState {
        return DemographicUiState(
            isLoading = false,
            hasAvatar = false,
            selectedAvatarId = null,
            hasBirthday = false,
            selectedAge = 0,
            hasGender = false,
            selectedGender = null,
            isUnderAge = true,
            isNewUser = false,
            isShortenOnboardingFlowExperiment = isFlagEnabled()
        )
    }

    companion object

    /**
     * Subtracts selectedAge + 1 years from the current local date-time and formats it as
     * yyyy-MM-dd. For example, selectedAge 25 gives a date 26 years ago, and the initial age 0
     * gives one year ago. Used only when no birthday is stored.
     */
    private fun defaultBirthDate(): String {
        val impFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US)
        val impLocalDate = LocalDateTime.now().minusYears(state.selectedAge + 1L)
        return impLocalDate.format(impFormatter)
    }

    private fun loadDemographics() = viewModelScope.launch {
        setState { copy(isLoading = true) }
        when (val response = loginRepository.getAvatars()) {
            is ApiResult.Success -> {
                // The first returned avatar is preselected. An empty list leaves selectedAvatarId
                // null, so syncAndSubmit refuses to continue unless the user already has an
                // avatar.
                setState {
                    copy(
                        isLoading = false,
                        selectedAvatarId = response.value.firstOrNull()?.id,
                        avatarList = response.value.toImmutableList()
                    )
                }
            }

            is ApiResult.ApiError -> {
                setState { copy(isLoading = false) }
                // Retryable errors end silently with loading cleared. Only non-retryable ones emit
                // ShowLoadAvatarError, and ReloadAvatars can restart the load.
                if (response.isRetryable.not()) emitEffect(DemographicEffect.ShowLoadAvatarError)
            }
        }
    }

    private fun updateAge(age: String) {
        // For example, "17" gives isUnderAge true and "18" gives false. A non-numeric string makes
        // toInt throw.
        val intAge = age.toInt()
        val isUnderAge = intAge < 18
        setState { copy(selectedAge = intAge, isUnderAge = isUnderAge) }
    }

    /**
     * Flag-on continue path: sends birthday and gender only, with no avatar request.
     */
    private fun submitProfile() {
        // A stored gender wins over the screen selection, which is converted to its localized
        // name. With neither, the error effect is emitted and nothing is saved or sent.
        var gender = tokenDao.getUserGender() ?: state.selectedGender?.localizedName(app)
        if (gender == null) {
            emitEffect(DemographicEffect.ShowContinueError)
            return
        }
        val signUpDetailsRequest = SignUpDetailsRequest(
            birthday = tokenDao.getUserBirthday() ?: defaultBirthDate(),
            gender = gender
        )
        // Not awaited, so the profile push and local writes run independently of the network
        // request below. Gender is stored lowercased.
        viewModelScope.launch(dispatcherProvider.io) {
            updateCleverTapProfile(gender = signUpDetailsRequest.gender, birthday = signUpDetailsRequest.birthday)
            tokenDao.setUserBirthday(signUpDetailsRequest.birthday)
            tokenDao.setUserGender(signUpDetailsRequest.gender.lowercase())
        }
        setState { copy(isLoading = true) }
        // Loading is cleared on both outcomes; success tracks the completion event and advances to
        // the next step.
        viewModelScope.launch {
            when (val response = loginRepository.submitSignUpDetails(signUpDetailsRequest)) {
                is ApiResult.Success -> {
                    setState { copy(isLoading = false) }
                    eventTracker.trackEvent("demographic_completed")
                    emitEffect(DemographicEffect.NextStep)
                }

                is ApiResult.ApiError -> {
                    setState { copy(isLoading = false) }
                    emitEffect(DemographicEffect.ShowContinueError)
                }
            }
        }
    }

    /**
     * Flag-off continue path: needs a gender plus an avatar that is either already held or
     * selected on screen.
     */
    private fun syncAndSubmit() {
        var gender = tokenDao.getUserGender() ?: state.selectedGender?.localizedName(app)
        val hasAvatar = state.hasAvatar || state.selectedAvatarId != null
        val isGenderAndAvatarAvailable = gender != null && hasAvatar
        if (isGenderAndAvatarAvailable.not()) {
            emitEffect(DemographicEffect.ShowContinueError)
            return
        }
        val signUpDetailsRequest = SignUpDetailsRequest(
            birthday = tokenDao.getUserBirthday() ?: defaultBirthDate(),
            gender = gender!!
        )
        viewModelScope.launch(dispatcherProvider.io) {
            updateCleverTapProfile(gender = signUpDetailsRequest.gender, birthday = signUpDetailsRequest.birthday)
            tokenDao.setUserBirthday(signUpDetailsRequest.birthday)
            tokenDao.setUserGender(signUpDetailsRequest.gender.lowercase())
        }
        setState { copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.io) {
            // Both requests are created lazily, so neither starts unless it is kept in the list
            // below. awaitAll starts the kept ones and waits for all of them.
            val updateAvatar = async(start = CoroutineStart.LAZY) {
                loginRepository.selectAvatar(state.selectedAvatarId!!)
            }
            val updateSignUpDetails = async(start = CoroutineStart.LAZY) {
                loginRepository.submitSignUpDetails(signUpDetailsRequest)
            }
            // Only run the requests whose data is still missing
            listOfNotNull(
                updateAvatar.takeIf { !state.hasAvatar },
                updateSignUpDetails.takeIf { !state.hasBirthday || !state.hasGender }
            ).awaitAll().run {
                // Results are handled on the main dispatcher. If avatar, birthday and gender were
                // all already held, both requests are skipped and the list is empty. No error is
                // found in that case, so the flow still advances.
                withContext(dispatcherProvider.main) {
                    setState { copy(isLoading = false) }
                    when {
                        // A single ApiError among the results shows the continue error; a request
                        // that succeeded is not undone.
                        any { it is ApiResult.ApiError } -> {
                            emitEffect(DemographicEffect.ShowContinueError)
                        }

                        else -> {
                            eventTracker.trackEvent("demographic_completed")
                            emitEffect(DemographicEffect.NextStep)
                        }
                    }
                }
            }
        }
    }

    private fun updatePhoto(gender: Gender) {
        setState { copy(selectedGender = gender) }
    }

    private fun updateCleverTapProfile(
        gender: String?,
        birthday: String?,
    ) {
        // When this call returns null, no map is built.
        CleverTapAPI.J(app.applicationContext)?.let { cleverTapInstance ->
            val profileUpdate = HashMap<String, Any>()

            gender?.let {
                // Matches lowercase literals, so "male" becomes "M" and "female" becomes "F". Any
                // other value, including differently cased or localized text, leaves Gender out of
                // the map.
                val genderValue = when (it) {
                    "MALE".lowercase() -> "M"
                    "FEMALE".lowercase() -> "F"
                    else -> null
                }
                genderValue?.let { profileUpdate["Gender"] = it }
            }

            // Add Birthday if available
            val cleverTapDate = DateUtils.parseDate(birthday.orEmpty())
            cleverTapDate?.let { profileUpdate["DOB"] = it }
            cleverTapInstance.x0(profileUpdate)
        }
    }

    fun handleEvent(event: DemographicEvent) {
        when (event) {
            is DemographicEvent.OnAvatarChanged -> setState { copy(selectedAvatarId = event.avatarId) }
            is DemographicEvent.OnAgeChanged -> updateAge(event.age)
            is DemographicEvent.OnGenderSelected -> updatePhoto(event.gender)
            DemographicEvent.ReloadAvatars -> loadDemographics()
            // The cached flag decides the path: on selects submitProfile, off selects
            // syncAndSubmit.
            DemographicEvent.OnContinueButtonClicked -> if (isFlagEnabled()) submitProfile() else syncAndSubmit()
            DemographicEvent.MarkEffectAsConsumed -> consumeEffect()
            is DemographicEvent.LogScreenView -> {
                // Screen views are logged only when the event reports the screen as showing.
                if (event.isShowing) eventTracker.logScreenView(
                    "DemographicScreen",
                    "DemographicScreen"
                )
            }
        }
    }
}
