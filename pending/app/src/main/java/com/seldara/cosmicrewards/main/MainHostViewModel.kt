package com.seldara.cosmicrewards.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import profile.ProfileRepository
import model.ImgSet
import notifications.NotificationsRepository
import result.Result
import stardust.StardustRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import analytics.AnalyticsDestination
import analytics.EventTracker

class MainHostViewModel(
    private val stardustRepository: StardustRepository,
    private val profileRepository: ProfileRepository,
    private val notificationsRepository: NotificationsRepository,
    private val eventTracker: EventTracker
) : ViewModel() {

    /**
     * Starts from a non-null default, so the copy calls below always have a state to update.
     */
    private val mutableViewState: MutableLiveData<ViewState> = MutableLiveData(ViewState())
    val viewState: LiveData<ViewState> = mutableViewState
    /**
     * Both observers start on construction and are cancelled with viewModelScope when the
     * ViewModel is cleared.
     */
    init {
        observeStardust()
        observeProfileImage()
    }

    fun trackEvent(
        analyticsEvent: AnalyticsEvent,
        onlyOnGoogleTagManager: Boolean = false
    ) {
        // Firebase always receives the event; CleverTap is added only for SHOP_PRESSED.
        val destinationList = mutableListOf(AnalyticsDestination.FIREBASE_ANALYTICS)
        if (analyticsEvent == AnalyticsEvent.SHOP_PRESSED)
            destinationList.add(AnalyticsDestination.CLEVERTAP_ANALYTICS)
        // When true, INSTALLATION_CREDIT is left out; otherwise it is appended after the other
        // destinations.
        if (onlyOnGoogleTagManager)
            eventTracker.track(analyticsEvent.eventName, destinations = destinationList)
        else {
            destinationList.add(AnalyticsDestination.INSTALLATION_CREDIT)
            eventTracker.track(analyticsEvent.eventName, destinations = destinationList)
        }
    }

    fun observeStardust(){
        viewModelScope.launch {
            // A null stardust value shows as 0 in the header.
            stardustRepository.observe { stardustHeaderValue ->
                mutableViewState.value = mutableViewState.value?.copy(stardustHeaderValue = stardustHeaderValue.value ?: 0)
            }
        }
    }

    private fun observeProfileImage() {
        viewModelScope.launch {
            // A null profile, or a profile without an avatar, clears imgSet to null.
            profileRepository.profileFlow.collect { profile->
                mutableViewState.value =
                    mutableViewState.value?.copy(imgSet = profile?.avatarItem?.imgSet)
            }
        }
    }

    fun refreshUnreadCount(){
        viewModelScope.launch {
            val result = notificationsRepository.getUnreadCount()
            // On failure the previous unread count stays on screen.
            if (result is Result.Success){
                mutableViewState.value = mutableViewState.value?.copy(
                    unreadNotificationsCount = result.value
                )
            }
        }
    }

    /**
     * eventName is the string passed to the tracker for every destination.
     */
    enum class AnalyticsEvent(val eventName: String){
        MAIN_DISCOVERY_PRESSED("click_nav_app"),
        SHOP_PRESSED("click_nav_shop"),
        PROFILE_PRESSED("click_nav_profile"),
        SETTINGS_PRESSED("click_nav_settings"),
        TERMS_PRESSED("click_nav_terms"),
        SUPPORT_PRESSED("click_nav_support"),
        PRIVACY_POLICY_PRESSED("click_nav_privacy_policy"),
    }

    data class ViewState(
        val stardustHeaderValue: Long = 0,
        val unreadNotificationsCount: Int = 0,
        val imgSet: ImgSet? = null
    )
}
