/*
 * Loads the user's notifications from a repository into an immutable UI state and reacts to the UI
 * actions routed through handleEvent: the clear-all confirmation, deleting all or one
 * notification, and marking an item read. Ids of unread items from each load are collected in
 * pendingIds. On onStart, whatever ids remain are sent as read, and the swipe-to-delete tutorial
 * flag is stored, both on the application scope. Request failures become one-shot effects carrying
 * a string resource, which the UI acknowledges with MarkEffectAsConsumed.
 */
package notifications3

import analytics.EventTracker
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.auth.LoginRepository
import app.mvi.StatefulViewModel
import app.notifications.NotificationsRepository
import app.prefs2.PreferencesStore
import app.util.DispatcherProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.seldara.cosmicrewards.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notifications.Notification

/**
 * onStart only runs if a lifecycle owner adds this view model as an observer, because it
 * implements DefaultLifecycleObserver.
 */
@HiltViewModel
class NotificationsViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    eventTracker: EventTracker,
    private val application: Application,
    private val notificationsRepository: NotificationsRepository,
    private val loginRepository: LoginRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val applicationCoroutineScope: CoroutineScope,
) :
    StatefulViewModel<NotificationsUiState, NotificationFailure>(savedStateHandler), DefaultLifecycleObserver {

    // Ids of unread notifications that still have to be marked as read
    private val pendingIds = mutableSetOf<String>()

    /**
     * isLoading starts true, so the UI shows progress before the first fetch in init returns.
     */
    override fun createInitialState(): NotificationsUiState =
        NotificationsUiState(notifications = persistentListOf(), isLoading = true)

    /**
     * Both calls only launch coroutines, so the notification fetch and the preference read run
     * concurrently, and the screen view is logged once per view model instance.
     */
    init {
        loadSettings()
        loadAuthState()
        eventTracker.logScreenView("Notifications", "NotificationsFragment")
    }

    override fun onStart(owner: LifecycleOwner) {
        // Launched on the application scope rather than viewModelScope, so the write is not
        // cancelled when the view model is cleared.
        applicationCoroutineScope.launch(dispatcherProvider.io) {
            PreferencesStore.setHasSeenSwipeToDeleteTutorial(
                context = application,
                viewed = true
            )
        }

        // Ids leave pendingIds only through a successful toggleRead, so each later onStart sends
        // the same remaining ids again.
        applicationCoroutineScope.launch(dispatcherProvider.io) {
            if (pendingIds.isNotEmpty() && loginRepository.isLoggedIn()) {
                notificationsRepository.markAsRead(pendingIds.toList())
            }
        }

        super.onStart(owner)
    }

    private fun loadSettings() {
        // Setting loading before the launch makes a GetNotifications retry show progress
        // immediately.
        updateState { it.copy(isLoading = true) }
        viewModelScope.launch {
            when (val result = notificationsRepository.getNotifications()) {
                is ApiResult.ApiError -> {
                    emitEffect(NotificationFailure.MessageFailure.GetNotificationsFailed(R.string.notifications_error))
                    updateState { it.copy(isLoading = false) }
                }

                is ApiResult.Success -> {
                    // Duplicates keep their first occurrence: ids [a, b, a] with a unread give two
                    // items and pendingIds {a}.
                    val items = withContext(dispatcherProvider.default) {
                        result.value.distinctBy { it.id }
                            .map { it.toNotificationItem() }
                            .onEach { if (!it.isRead) pendingIds.add(it.id) }
                            .toImmutableList()
                    }
                    updateState { it.copy(isLoading = false, notifications = items) }
                }
            }
        }
    }

    /**
     * ClearAll passes true and CancelClearAll passes false; a successful clear-all also resets the
     * flag.
     */
    private fun setUpdating(isUpdating: Boolean) {
        updateState { it.copy(isClearAllConfirmationEnabled = isUpdating) }
    }

    private fun refreshNotifications() = updateState { it.copy(isLoading = true) }.also {
        viewModelScope.launch {
            // The ids are read when the coroutine runs, so items added after ConfirmClearAll are
            // included.
            val current = withContext(dispatcherProvider.default) { state.notifications.map { it.id } }
            when (notificationsRepository.deleteNotifications(current)) {
                is ApiResult.ApiError -> {
                    emitEffect(
                        NotificationFailure.MessageFailure.ClearAllNotificationsFailed(
                            message = R.string.notifications_error
                        )
                    )
                    updateState { it.copy(isLoading = false) }
                }

                is ApiResult.Success -> updateState {
                    it.copy(
                        notifications = persistentListOf(),
                        isLoading = false,
                        isClearAllConfirmationEnabled = false
                    )
                }
            }
        }
    }

    /**
     * Nothing is removed up front; the item stays listed until the server confirms, and the
     * failure effect carries the model itself.
     */
    private fun dismissNotification(notificationToRemove: NotificationUiModel) {
        viewModelScope.launch {
            when (notificationsRepository.deleteNotifications(listOf(notificationToRemove.id))) {
                is ApiResult.ApiError -> emitEffect(
                    NotificationFailure.MessageFailure.DeleteNotificationFailed(
                        message = R.string.notifications_error,
                        notification = notificationToRemove
                    )
                )

                is ApiResult.Success -> updateState { currentState ->
                    val updatedNotifications =
                        state.notifications.filter { it != notificationToRemove }.distinct()
                    // Removal matches the whole model, not its id, so an item changed in state
                    // after the event was built (for example marked read) is not removed.
                    currentState.copy(notifications = updatedNotifications.toImmutableList())
                }
            }
        }
    }

    private fun loadAuthState() {
        viewModelScope.launch {
            val hasSeenDeleteTutorial = withContext(dispatcherProvider.io) {
                PreferencesStore.hasUserSeenSwipeToDeleteTutorial(application)
            }
            updateState { it.copy(hasUserSeenNotificationSwipeToDeleteTutorial = hasSeenDeleteTutorial) }
        }
    }

    /**
     * Optimistic: the item is shown read at once and reverted to unread on ApiError; success drops
     * its id so onStart does not resend it.
     */
    private fun toggleRead(item: NotificationUiModel) {
        updateItems(item.copy(isRead = true))

        viewModelScope.launch {
            when (notificationsRepository.markAsRead(listOf(item.id))) {
                is ApiResult.ApiError -> updateItems(item.copy(isRead = false))
                is ApiResult.Success -> {
                    pendingIds.remove(item.id)
                }
            }
        }
    }

    /**
     * Replaces the matching entry by id, off the main thread, then publishes on main: state [a, b]
     * with an updated a' becomes [a', b].
     */
    private fun updateItems(item: NotificationUiModel) {
        viewModelScope.launch(dispatcherProvider.default) {
            val updatedItems = state.notifications
                .map { if (it.id == item.id) item else it }
                .distinctBy { it.id }
            withContext(dispatcherProvider.main) {
                updateState { it.copy(notifications = updatedItems.toImmutableList()) }
            }
        }
    }

    /**
     * GetNotifications reuses the initial load, so a retry also refills pendingIds.
     */
    fun handleEvent(event: NotificationAction) {
        when (event) {
            NotificationAction.ClearAll -> setUpdating(true)
            NotificationAction.ConfirmClearAll -> refreshNotifications()
            NotificationAction.CancelClearAll -> setUpdating(false)
            NotificationAction.MarkEffectAsConsumed -> clearEffect()
            is NotificationAction.ShowNotification -> toggleRead(event.notification)
            is NotificationAction.DeleteNotification -> dismissNotification(event.notification)
            NotificationAction.GetNotifications -> loadSettings()
        }
    }

    /**
     * The notification's text becomes the title and createdAt becomes pastTime.
     */
    private fun Notification.toNotificationItem() =
        NotificationUiModel(
            id = id,
            title = text,
            pastTime = createdAt,
            isRead = isRead
        )

    companion object
}
