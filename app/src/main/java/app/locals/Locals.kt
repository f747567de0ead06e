/*
 * Composition locals for objects the shell provides; reading any of the first four without a
 * provider throws with the named message.
 */
package app.locals

import android.app.Activity
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController
import app.designsystem.utils.WindowSizeClass
import app.tracking.AppTrackingServiceManager

/** What the app shell (CosmicComposeApp) hands down to the screens. */
val LocalNavController = staticCompositionLocalOf<NavHostController> { error("No NavController provided") }

val LocalScaffoldState = staticCompositionLocalOf<ScaffoldState> { error("No ScaffoldState provided") }

val LocalSnackbarHostStateKey = staticCompositionLocalOf<SnackbarHostState> { error("No SnackbarHostState provided") }

val LocalWindowSizeClass = staticCompositionLocalOf<WindowSizeClass> { error("No WindowSizeClass provided") }

/**
 * Defaults to null rather than failing, so readers must cope with having no activity, for example
 * through a safe cast.
 */
val LocalCurrentActivity = staticCompositionLocalOf<Activity?> { null }

/**
 * A read without a provider gets a fresh AppTrackingServiceManager built with null, instead of an
 * error.
 */
val LocalAppTrackingServiceManager = staticCompositionLocalOf { AppTrackingServiceManager(null) }
