/*
 * Builds the app's whole Compose shell around one MainViewModel: its state decides what is drawn
 * and its one-off effects decide where to go. Until the view model reports a start destination
 * only the CompositionLocals are set up; after that a Scaffold shows the optional top bar, bottom
 * bar, drawer and the nav host. Clicks in the bars and drawer go back to the view model as
 * UiEvents, and it answers with NavigationAction effects that drive the activity, the nav
 * controller and the snackbar host. Start-up runs as a loop: InitializeNavigation produces a start
 * destination, then OnStartDestinationInitialized ends the first launch, while
 * StartDestinationResult asks for InitializeNavigation again.
 */
package app.cosmic.compose

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import app.designsystem.utils.WindowSizeClass
import app.locals.LocalCurrentActivity
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.locals.LocalSnackbarHostStateKey
import app.locals.LocalWindowSizeClass
import app.mvi.UiEffectHandler.handleUiEffects
import app.navigation.drawer.NavigationDrawer
import app.navigation2.navigateAndPopUpTo
import app.navigation2.navigateSafely
import event.EventHandler
import host.MainActivityHost
import kotlinx.coroutines.launch
import local.LocalEventHandler

/**
 * The app shell: app bar, bottom navigation, drawer and the nav host, driven by the main view
 * model, and the CompositionLocals the screens read.
 */
@Composable
fun CosmicComposeApp(
    activity: ComponentActivity,
    onFirstLaunchComplete: () -> Unit,
    externalIntent: Intent?,
    viewModel: MainViewModel = hiltViewModel(),
) {
    // The nav controller, scaffold state and scope are remembered, so recompositions reuse them;
    // the scope is cancelled when this composable leaves the composition.
    val navController = rememberNavController()
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // shell.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()

    LaunchedEffect(Unit) {
        // A recreated activity (theme change, rotation) keeps the view model and restores its back stack:
        // resolving the start again would send the user back to the start destination.
        if (viewModel.stateFlow.value.startDestination == null)
            viewModel.onEvent(UiEvent.InitializeNavigation)
        // Unlike the navigation request above, this event is sent on every entry into the
        // composition, recreations included.
        viewModel.onEvent(UiEvent.StartUpdateListenerAndEmulatorDetection)
    }

    CompositionLocalProvider(
        LocalNavController provides navController,
        LocalScaffoldState provides scaffoldState,
        LocalSnackbarHostStateKey provides scaffoldState.snackbarHostState,
        LocalWindowSizeClass provides WindowSizeClass.calculate(activity),
        LocalCurrentActivity provides activity,
        // A screen's Resume hands its flow to the host: the permissions screen's, to its permissions service.
        LocalEventHandler provides EventHandler { (activity as? MainActivityHost)?.startPermissionsServiceSafely() },
    ) {
        // Copied into a local so the null check below smart-casts it for CosmicNavHost.
        val startDestination = state.startDestination
        // The nav host takes its start destination when it is created, so nothing is drawn until
        // one is known.
        if (startDestination != null) {
            Scaffold(
                scaffoldState = scaffoldState,
                topBar = {
                    if (state.isToolbarVisible) {
                        // Opening the drawer suspends, so it is launched in the remembered scope
                        // rather than called directly.
                        CosmicAppBar(
                            toolbarConfig = state.toolbarConfig,
                            stardustAmount = state.stardustAmount,
                            openDrawer = { scope.launch { scaffoldState.drawerState.open() } },
                            navigateBack = { navController.navigateUp() },
                        )
                    }
                },
                bottomBar = {
                    if (state.isBottomNavVisible) {
                        // The selected route is the first item flagged as selected; if none is
                        // flagged it is null.
                        CosmicBottomNav(
                            bottomNavItems = state.bottomNavItems,
                            selectedRoute = state.bottomNavItems.firstOrNull { it.isSelected }?.route,
                            onBottomNavItemSelected = {
                                viewModel.onEvent(UiEvent.OnBottomNavItemSelected(it, navController.currentDestination))
                            },
                        )
                    }
                },
                drawerGesturesEnabled = state.isToolbarVisible,
                drawerContent = {
                    NavigationDrawer(
                        profileImageUrl = state.profilePicture?.small,
                        mainMenuItems = state.navDrawerTopItems,
                        bottomMenuItems = state.navDrawerBottomItems,
                        onMainMenuItemClicked = {
                            scope.launch { scaffoldState.drawerState.close() }
                            viewModel.onEvent(UiEvent.OnNavDrawerTopItemClicked(it))
                        },
                        onBottomMenuItemClicked = {
                            scope.launch { scaffoldState.drawerState.close() }
                            viewModel.onEvent(UiEvent.OnNavDrawerBottomItemClicked(it))
                        },
                        onLogOutClicked = {
                            scope.launch { scaffoldState.drawerState.close() }
                            viewModel.onEvent(UiEvent.ShowLogoutConfirmation)
                        },
                    )
                },
            ) { padding ->
                CosmicNavHost(
                    startDestination = startDestination,
                    modifier = Modifier.padding(padding),
                    onEvent = viewModel::onEvent,
                )
            }
        }
    }

    // A deep link from outside (notification, link) opens its destination once the graph is set.
    LaunchedEffect(externalIntent, state.startDestination) {
        // Keying on the start destination too means an intent that arrives before the graph exists
        // reruns this effect and is handled once the destination is set.
        if (externalIntent != null && state.startDestination != null) {
            navController.handleDeepLink(externalIntent)
            (activity as? MainActivityHost)?.clearIntent()
        }
    }

    // Every effect is handled below, and onEffectConsumed then sends ConsumeEffect back to the
    // view model.
    handleUiEffects(
        effectFlow = viewModel.effects,
        onEffect = { effect ->
            when (effect) {
                is NavigationAction.StartActivity -> activity.startActivity(effect.intent)
                is NavigationAction.StartActivityAndFinish -> {
                    activity.startActivity(effect.intent)
                    // The next activity is started before this one finishes, so the user cannot go
                    // back to this one.
                    activity.finish()
                }
                is NavigationAction.OpenBrowser ->
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
                NavigationAction.NavigateUp -> navController.navigateUp()
                NavigationAction.FinishActivity -> activity.finish()
                // Navigates to the current destination again with the same arguments and pops the
                // old entry, so the screen is rebuilt rather than stacked twice; with an empty
                // back stack nothing happens.
                NavigationAction.Refresh -> navController.currentBackStackEntry?.let { entry ->
                    navController.navigate(entry.destination.id, entry.arguments, navOptions {
                        popUpTo(entry.destination.id) { inclusive = true }
                    })
                }
                is NavigationAction.RouteNavigation.ToRoute -> navController.navigateSafely(effect.route)
                is NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination ->
                    navController.navigateAndPopUpTo(effect.route, inclusive = false)
                NavigationAction.OnStartDestinationInitialized -> {
                    // After a log out the graph already stands: go to the new start destination
                    // with nothing behind it.
                    val start = state.startDestination
                    // A null current entry means the nav host was just created with this start
                    // destination, so no extra navigation is needed.
                    if (navController.currentBackStackEntry != null && start != null) {
                        navController.navigateAndPopUpTo(start, inclusive = true)
                    }
                    // Called every time this effect arrives, including after a log out, not only
                    // on the first launch.
                    onFirstLaunchComplete()
                }
                is NavigationAction.StartDestinationResult -> {
                    if (effect is NavigationAction.StartDestinationResult.WithMessage) {
                        // showSnackbar suspends until the snackbar is dismissed, so
                        // InitializeNavigation is sent only after the message goes away.
                        scaffoldState.snackbarHostState.showSnackbar(activity.getString(effect.message))
                    }
                    viewModel.onEvent(UiEvent.InitializeNavigation)
                }
                is NavigationAction.ShowSnackBar ->
                    scaffoldState.snackbarHostState.showSnackbar(activity.getString(effect.errorMessage))
                is NavigationAction.NavigateUpAndShowSnackBar -> {
                    // The snackbar host belongs to the app-wide scaffold, so the message still
                    // shows after the destination is left.
                    navController.navigateUp()
                    scaffoldState.snackbarHostState.showSnackbar(activity.getString(effect.errorMessage))
                }
            }
        },
        onEffectConsumed = { viewModel.onEvent(UiEvent.ConsumeEffect) },
    )
}
