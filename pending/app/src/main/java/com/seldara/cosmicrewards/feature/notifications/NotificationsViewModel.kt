/*
 * Holds the notifications screen state, loads notifications from the repository and applies user
 * events to that state. onEvent sends each event to a private handler, and most handlers call the
 * repository and branch on its Result, posting a NotificationsEffect error on failure. seenIds is
 * filled with unread ids during a refresh and shrinks when a single mark-read succeeds; DeleteAll
 * sends whatever remains to markAsRead in one call. Work that must outlive the screen (the badge
 * preference write and the batch call) runs in applicationCoroutineScope, and everything else runs
 * in viewModelScope.
 */
package com.seldara.cosmicrewards.feature.notifications

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.EventTracker
import base.BaseViewModel
import dispatchers.DispatcherProvider
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import preferences.NotificationPreferences
import remote.NotificationDto
import repository.NotificationsRepository
import result.Result
import uimodel.Notification
import uimodel.NotificationError
import uimodel.NotificationsState

internal class NotificationsViewModel(
    savedStateHandler: SavedStateHandle,
    private val app: Application,
    private val notificationsRepository: NotificationsRepository,
    private val eventTracker: EventTracker,
    private val dispatcherProvider: DispatcherProvider,
    private val applicationCoroutineScope: CoroutineScope,
) : BaseViewModel<NotificationsState>(savedStateHandler) {
    // Ids of notifications that arrived unread; they are marked as read in one batch later.
    private val seenIds = mutableSetOf<String>()

    /**
     * Loading starts at construction, before any event arrives, so the Load and Refresh events
     * only repeat the fetch.
     */
    init {
        refreshNotifications()
        refreshBadge()
    }

    override fun onActivate() {
        // Runs in the application scope so it is not cancelled together with the view model.
        applicationCoroutineScope.launch(dispatcherProvider.io()) {
            NotificationPreferences.setBadgeFlag(app, true)
        }
        super.onActivate()
    }

    /**
     * isLoading starts as true because the init block has already begun a fetch when this state is
     * first shown.
     */
    override fun createInitialState(): NotificationsState = NotificationsState(
        notifications = persistentListOf(),
        isLoading = true,
    )

    fun onEvent(event: NotificationsEvent) {
        when (event) {
            is NotificationsEvent.MarkRead -> markNotificationRead(event.notification)
            NotificationsEvent.Refresh -> refreshNotifications()
            is NotificationsEvent.Dismiss -> dismissNotification(event.notification)
            NotificationsEvent.Load -> refreshNotifications()
            NotificationsEvent.Disable -> setNotificationsEnabled(false)
            NotificationsEvent.Badge -> trackScreenView()
            NotificationsEvent.Enable -> setNotificationsEnabled(true)
            NotificationsEvent.Clear -> clearEffect()
            // The live set is passed in rather than a copy, and it is only turned into a list
            // inside the launched coroutine.
            NotificationsEvent.DeleteAll -> deleteNotifications(seenIds)
        }
    }

    /**
     * The item leaves the list only after the repository reports success. The match uses equality
     * of the whole Notification, not the id alone, so an event carrying an older copy (for example
     * isRead false while the state holds true) removes nothing.
     */
    private fun dismissNotification(notification: Notification) {
        viewModelScope.launch {
            when (notificationsRepository.dismiss(listOf(notification.id))) {
                is Result.Success -> {
                    setState {
                        copy(
                            notifications =
                                stateFlow.value.notifications
                                    .filterNot { it == notification }
                                    .toPersistentList(),
                        )
                    }
                }

                is Result.Failure -> {
                    // The notification travels with the error so the UI can tell which row failed.
                    postEvent(NotificationsEffect.ShowError.NotificationFailed(NotificationError.Generic, notification))
                }
            }
        }
    }

    private fun loadNotifications() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val ids = stateFlow.value.notifications.map { it.id }
            when (notificationsRepository.dismiss(ids)) {
                is Result.Success -> {
                    setState {
                        copy(
                            notifications = persistentListOf(),
                            isLoading = false,
                            pushEnabled = false,
                        )
                    }
                }

                is Result.Failure -> {
                    postEvent(NotificationsEffect.ShowError.Error(NotificationError.Generic))
                    setState { copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Changes only in-memory state; no repository or preference call is made.
     */
    private fun setNotificationsEnabled(isEnabled: Boolean) {
        setState { copy(pushEnabled = isEnabled) }
    }

    /**
     * The Badge event only records a screen view with the two constant labels.
     */
    private fun trackScreenView(): Job = viewModelScope.launch(Dispatchers.Default) {
        eventTracker.trackScreenView(NOTIFICATIONS_SCREEN_NAME, NOTIFICATIONS_SCREEN_TAG)
    }

    private fun deleteNotifications(ids: Set<String>) {
        // An empty set returns early without starting a coroutine or making a repository call.
        if (ids.isEmpty()) return
        applicationCoroutineScope.launch(dispatcherProvider.io()) {
            notificationsRepository.markAsRead(ids.toList())
        }
    }

    /**
     * This is an optimistic update. The row shows as read at once and reverts if the call fails.
     * Example: marking "a" read when the call fails restores isRead false, and "a" stays in
     * seenIds for a later DeleteAll.
     */
    private fun markNotificationRead(notification: Notification) {
        updateNotification(notification.copy(isRead = true))
        viewModelScope.launch {
            when (notificationsRepository.markAsRead(listOf(notification.id))) {
                is Result.Success -> seenIds.remove(notification.id)
                is Result.Failure -> updateNotification(notification.copy(isRead = false))
            }
        }
    }

    private fun refreshNotifications() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            when (val result = notificationsRepository.fetchNotifications()) {
                is Result.Success -> {
                    // distinctBy keeps the first item for each id, so duplicate ids from the
                    // server show once. Unread ids are only ever added to seenIds here, never
                    // cleared, so ids from earlier fetches persist across refreshes.
                    val notifications =
                        result.data
                            .distinctBy { it.id }
                            .map { dto ->
                                dto.toNotification().also { notification ->
                                    if (!notification.isRead) {
                                        seenIds += notification.id
                                    }
                                }
                            }
                    setState {
                        copy(
                            notifications = notifications.toPersistentList(),
                            isLoading = false,
                        )
                    }
                }

                is Result.Failure -> {
                    // On failure the existing list is kept and only the loading flag is cleared.
                    postEvent(NotificationsEffect.ShowError.LoadFailed(NotificationError.Generic))
                    setState { copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Replaces by id. If no item has that id, the list is set again unchanged.
     */
    private fun updateNotification(notification: Notification) {
        val updated =
            currentState.notifications.map {
                if (it.id == notification.id) notification else it
            }
        setState { copy(notifications = updated.toPersistentList()) }
    }

    /**
     * The DTO's body becomes message and read becomes isRead.
     */
    private fun NotificationDto.toNotification(): Notification =
        Notification(
            id = id,
            title = title,
            message = body,
            isRead = read,
        )

    private fun refreshBadge() {
        viewModelScope.launch {
            // The stored flag is copied into state once, at construction. The write of true in
            // onActivate does not update this state value.
            setState { copy(badgeFlag = NotificationPreferences.isBadgeFlagSet(app)) }
        }
    }

    private companion object {
        private const val NOTIFICATIONS_SCREEN_NAME = "Notifications"
        private const val NOTIFICATIONS_SCREEN_TAG = "NotificationsFragment"
    }
}
