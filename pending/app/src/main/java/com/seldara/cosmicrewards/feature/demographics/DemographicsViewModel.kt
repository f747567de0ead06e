/*
 * Drives a birth date and gender form and sends the result to the login repository. Each UI event
 * goes through onEvent to a setter that applies one of the nested reducers to the shared state.
 * Month and year changes also rebuild the day list so that it fits the chosen month. Submitting
 * checks the date, unless a user id is already saved, and then starts a coroutine that sends a
 * demographics request and posts a success or error effect.
 */
package com.seldara.cosmicrewards.feature.demographics

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import dao.TokenDao
import java.time.Year
import java.time.YearMonth
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import profile.Gender
import repository.LoginRepository
import request.DemographicsRequest
import result.Result
import state.BirthDateValidator
import state.DemographicsError
import state.DemographicsFormState
import state.DemographicsState

class DemographicsViewModel(
    savedStateHandler: SavedStateHandle,
    private val tokenDao: TokenDao,
    private val loginRepository: LoginRepository,
    private val app: Application,
) : BaseViewModel<DemographicsState>(savedStateHandler = savedStateHandler) {

    companion object

    /**
     * Starts with months 1..12, all 31 days, and the current year plus the 100 years before it
     * (101 entries, newest first), with nothing selected.
     */
    override fun initialState(): DemographicsState {
        val months = (1..12).toImmutableList()
        val daysInMonth = getDayRange()
        val currentYear = Year.now().value
        val years = (currentYear downTo (currentYear - 100)).toImmutableList()

        return DemographicsState(
            form = DemographicsFormState(months = months, days = daysInMonth, years = years),
        )
    }

    /**
     * These flags come from the token store; hasUserId later lets submission skip the date check.
     */
    init {
        setState {
            copy(
                hasUserId = tokenDao.getSavedUserId() != null,
                hasBirthDate = tokenDao.getSavedBirthDate() != null,
            )
        }
    }

    fun onEvent(event: GiftCardEvent) {
        when (event) {
            is GiftCardEvent.SetMonth -> setMonth(event.value)
            is GiftCardEvent.SetDay -> setDay(event.value)
            is GiftCardEvent.SetYear -> setYear(event.value)
            is GiftCardEvent.SetGender -> setGender(event.value)
            GiftCardEvent.Submit -> submitBirthDate()
            GiftCardEvent.Back -> navigateBack()
        }
    }

    /**
     * Month and year both set the month length, so either change rebuilds the day list; picking a
     * day does not.
     */
    private fun setMonth(m: Int) {
        setState(SetMonth(m))
        updateDayOptions()
    }

    private fun setDay(d: Int) = setState(SetDay(d))

    private fun setYear(y: Int) {
        setState(SetYear(y))
        updateDayOptions()
    }

    private fun setGender(g: Gender) = setState(SetGender(g))

    /**
     * With no month chosen, nothing changes; with no year, the current year is used. Example:
     * month 2 in a non-leap year gives 28 days, so options become 1..28, and a selected day of 30
     * is not among them, which clears it.
     */
    private fun updateDayOptions() {
        val form = currentState().form
        val month = form.month ?: return
        val year = form.year ?: Year.now().value
        val daysInMonth = YearMonth.of(year, month).lengthOfMonth()
        val options = getDayRange(daysInMonth)
        val currentDay = form.day
        if (currentDay != null &&
            currentDay !in options
        ) {
            setState(SetDayOptions(options))
        } else {
            setState(SetDayOptionsAll(options))
        }
    }

    private fun getDayRange(lastDay: Int = 31): ImmutableList<Int> =
        (1..lastDay).toImmutableList()

    private fun submitBirthDate() {
        val current = currentState()
        // Unpadded and built from nullable fields: 1990, 3, 7 gives "1990-3-7", and a field that
        // was never chosen appears as the text "null".
        val dateString = "${current.form.year}-${current.form.month}-${current.form.day}"
        val isValid = current.hasUserId || BirthDateValidator.isValid(dateString)
        if (!isValid) {
            setState(ShowDateError)
            return
        }
        saveDemographics(dateString)
    }

    /**
     * A missing gender stops here with an error effect and sends no request. The user id falls
     * back to os when none is saved. A failure that Result.isRetryable accepts posts no effect.
     */
    private fun saveDemographics(os: String) {
        viewModelScope.launch {
            val gender = currentState().gender?.let { Gender.label(it, app) }
            if (gender == null) {
                postEffect(DemographicsError)
                return@launch
            }
            val userId = tokenDao.getSavedUserId() ?: os
            val request = DemographicsRequest(userId = userId, birthYear = gender)
            when (val result = loginRepository.updateDemographics(request)) {
                is Result.Success -> postEffect(AvatarEvent.Saved)
                is Result.Failure -> {
                    if (!Result.isRetryable(result)) {
                        postEffect(DemographicsError)
                    }
                }
            }
        }
    }

    /**
     * Each edit to a date field also clears showDateError, so the error goes away as soon as the
     * user changes the date.
     */
    private class SetMonth(
        private val month: Int,
    ) : (DemographicsState) -> DemographicsState {
        override fun invoke(state: DemographicsState) = state.copy(
            form = state.form.copy(
                month = month,
                showDateError = false,
            ),
        )
    }

    private class SetDay(
        private val day: Int,
    ) : (DemographicsState) -> DemographicsState {
        override fun invoke(state: DemographicsState) = state.copy(
            form = state.form.copy(
                day = day,
                showDateError = false,
            ),
        )
    }

    private class SetYear(
        private val year: Int,
    ) : (DemographicsState) -> DemographicsState {
        override fun invoke(state: DemographicsState) = state.copy(
            form = state.form.copy(
                year = year,
                showDateError = false,
            ),
        )
    }

    private class SetGender(
        private val gender: Gender,
    ) : (DemographicsState) -> DemographicsState {
        override fun invoke(state: DemographicsState) = state.copy(gender = gender)
    }

    /**
     * Only sets the error flag and keeps the selected values, so the user can correct them.
     */
    private object ShowDateError : (DemographicsState) -> DemographicsState {
        override fun invoke(state: DemographicsState) = state.copy(
            form = state.form.copy(showDateError = true),
        )
    }

    // The selected day no longer fits the month, so it is cleared along with the new options.
    private class SetDayOptions(
        private val options: ImmutableList<Int>,
    ) : (DemographicsState) -> DemographicsState {
        override fun invoke(state: DemographicsState) = state.copy(
            form = state.form.copy(days = options, day = null),
        )
    }

    /**
     * Used when the selected day is null or still fits the month, so the day is kept.
     */
    private class SetDayOptionsAll(
        private val options: ImmutableList<Int>,
    ) : (DemographicsState) -> DemographicsState {
        override fun invoke(state: DemographicsState) = state.copy(
            form = state.form.copy(days = options),
        )
    }
}
