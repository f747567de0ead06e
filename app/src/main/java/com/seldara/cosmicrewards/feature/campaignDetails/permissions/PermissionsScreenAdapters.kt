/*
 * Bridges the permissions screen's contract types to its view model's API. State leaves through
 * the state property and effects through uiEffects, and screen events enter through processEvent,
 * which maps each one to a view-model event. The UiEffectHandler invoke collects those effects
 * while composed and reports its own disposal, which processEvent turns into MarkEffectAsConsumed.
 * The remaining extensions rename token, dispatcher, analytics, feature-flag and window-size
 * members to the names the screen code calls.
 */
package com.seldara.cosmicrewards.feature.campaignDetails.permissions

import analytics.AnalyticsProvider
import analytics.EventTracker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import app.designsystem.utils.WindowHeightSizeClass
import app.featureflag.FeatureFlagManager
import app.featureflag.RewardFlow
import app.mvi.UiEffectHandler
import app.util.DispatcherProvider
import app.util.ScreenTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import permission.PermissionsUiState
import session.TokenDao

/*
 * The permissions screen and its view model were written against other names for the build's
 * classes; these give the build's classes those names, each doing what the build's member does.
 */

/** The screen's state as a flow. */
internal val PermissionsViewModel.state: StateFlow<PermissionsUiState> get() = stateFlow

/**
 * The view model's effects in the screen's terms. Each is consumed as it is taken, so showing
 * the screen again does not act on an effect a second time.
 */
internal val PermissionsViewModel.uiEffects: Flow<PermissionsUiContract.Effect>
    get() = effects.filterNotNull().onEach { consumeEffect() }.map { effect ->
        when (effect) {
            is PermissionsEffect.LaunchPermissionLauncher -> PermissionsUiContract.Effect.Launch(effect.permissionInfo)
            // This when is an expression with no else branch, so each view-model effect must map
            // to exactly one screen effect. A new effect type breaks the build until it is mapped
            // here.
            PermissionsEffect.StartPermissionService -> PermissionsUiContract.Effect.Resume
            PermissionsEffect.AllPermissionsGranted -> PermissionsUiContract.Effect.AllGranted
            PermissionsEffect.OnPermissionsOptOut -> PermissionsUiContract.Effect.OptOut
        }
    }

/** The screen's events as the view model's. */
internal fun PermissionsViewModel.processEvent(event: PermissionsUiContract.UiEvent) = onEvent(
    when (event) {
        // The mapped event is always sent first. Only UsageAccessDialogDismissed with fromResume
        // false then sends StartPermissionService as a second event.
        PermissionsUiContract.UiEvent.EarnMoreClicked -> PermissionsEvent.OnButtonClicked
        PermissionsUiContract.UiEvent.EarnLessClicked -> PermissionsEvent.OnPermissionsOptOut
        PermissionsUiContract.UiEvent.OverlayResumed,
        PermissionsUiContract.UiEvent.UsageResumed,
        -> PermissionsEvent.ReloadPermissions
        is PermissionsUiContract.UiEvent.UsageAccessDialogDismissed -> PermissionsEvent.LogScreenView(event.fromResume)
        // Disposal of the effect handler tells the view model that its pending effect is done
        // with.
        PermissionsUiContract.UiEvent.EffectHandlerDisposed -> PermissionsEvent.MarkEffectAsConsumed
    },
).also {
    // Going from sight (to a settings page) hands a missing permission to the host's permissions service.
    if (event == PermissionsUiContract.UiEvent.UsageAccessDialogDismissed(fromResume = false)) onEvent(PermissionsEvent.StartPermissionService)
}

/** Runs [onEffect] for each effect while in composition; [onDispose] when it leaves. */
@Composable
internal operator fun <E : Any> UiEffectHandler.invoke(
    effects: Flow<E>,
    onEffect: suspend (E) -> Unit,
    onDispose: () -> Unit,
) {
    // rememberUpdatedState lets the running collector and the dispose block call the latest
    // lambdas without restarting when a caller passes new ones on recomposition.
    val currentOnEffect by rememberUpdatedState(onEffect)
    val currentOnDispose by rememberUpdatedState(onDispose)
    // Collection restarts whenever a different flow object is passed in. uiEffects builds a new
    // flow on every read, so the value passed here has to stay the same across recompositions for
    // collection to continue.
    LaunchedEffect(effects) { effects.collect { currentOnEffect(it) } }
    // Keyed on Unit, so onDispose runs only when the handler leaves composition, not when effects
    // changes.
    DisposableEffect(Unit) { onDispose { currentOnDispose() } }
}

/** The screen reads the height class as a call: size.heightSizeClass(). */
internal operator fun WindowHeightSizeClass.invoke(): WindowHeightSizeClass = this

/** The build's height classes have no Narrow; the nearest is Small (481 dp up). */
internal val WindowHeightSizeClass.Companion.Narrow: WindowHeightSizeClass get() = WindowHeightSizeClass.Small

/** The build's height classes have no ExtraLarge; the nearest is Expanded (1200 dp up). */
internal val WindowHeightSizeClass.Companion.ExtraLarge: WindowHeightSizeClass get() = WindowHeightSizeClass.Expanded

/** The earning-mode flag, read as the view model's reward flow. */
internal fun FeatureFlagManager.getStringFlag(): RewardFlow = getEarningMode()

/**
 * Checks presence only: any non-null access token gives true.
 */
internal fun TokenDao.hasToken(): Boolean = getAccessToken() != null

internal val TokenDao.userId: String? get() = getUserId()

internal val TokenDao.userEmail: String? get() = getUserEmail()

/**
 * Function forms of the dispatcher properties, for call sites written as io() and main().
 */
internal fun DispatcherProvider.io(): CoroutineDispatcher = io

internal fun DispatcherProvider.main(): CoroutineDispatcher = main

/**
 * params has a default but providers, after it, does not, so a call that skips params must pass
 * providers by name.
 */
internal fun EventTracker.trackEvent(
    event: String,
    params: Map<String, Any>? = null,
    providers: List<AnalyticsProvider>,
) = trackEvent(eventName = event, params = params, eventTargetList = providers)

/** The analytics user is the player. */
internal fun EventTracker.setUserId(userId: String) = setPlayerId(userId)

/**
 * Sends a one-entry attribute map keyed "email".
 */
internal fun EventTracker.setUserEmail(email: String) = setUserAttributes(mapOf("email" to email))

/** Starts the screen's view while it shows, stops it when it goes. */
internal fun ScreenTracker.Companion.trackScreen(screenName: String, isShowing: Boolean) =
    trackScreen(screenName = screenName, createNew = isShowing)
