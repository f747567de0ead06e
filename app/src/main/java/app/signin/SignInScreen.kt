/*
 * Renders the sign-in screen and bridges it to the view model's events and effects. The screen
 * stacks a three-page image carousel with the logo over it, a subtitle, and a sign-in button that
 * is replaced by a progress indicator while `state.loading` is true. A click sends
 * `OnLaunchGoogleSignIn` with the current activity. The view model replies with effects, which
 * `EffectHandler` turns into activity launches, snackbars or navigation before it reports
 * `MarkEffectAsConsumed`. The two activity-result launchers feed their outcomes back as
 * `OnGoogleSignedIn`, `OnServerAuthCodeReceived` or `OnAuthorizationFailed`. The window height
 * class sets the paddings, the pager height and the spacing.
 */
package app.signin

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import analytics.trackedClick
import app.carousel.CarouselAutoPlayHandler
import app.design.component.PageIndicator
import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass
import app.locals.LocalCurrentActivity
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.locals.LocalWindowSizeClass
import app.mvi.SignInEvent
import app.mvi.SignInUiState
import app.mvi.UiEffectHandler.handleUiEffects
import app.navigation2.navigateAndPopUpTo
import app.ui.theme.CosmicTheme
import com.seldara.cosmicrewards.R
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.StateFlow
import logging.Logger

/**
 * Represents the user interface of the Sign in Screen.
 */
@Composable
fun SignInScreen(
    windowSizeInfo: WindowSizeClass = LocalWindowSizeClass.current,
) {
    // `hiltViewModel` ties the view model to the nearest ViewModelStoreOwner, so the same instance
    // and its state outlive recompositions.
    val viewModel: SignInViewModel = hiltViewModel()
    // `collectAsStateWithLifecycle` collects only while the lifecycle is at least STARTED, so the
    // state is not gathered in the background.
    val viewState by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Keyed on `windowSizeInfo`, so the height class is read again only when the window class
    // object changes.
    val heightClass = remember(windowSizeInfo) { windowSizeInfo.heightSizeClass }
    CosmicTheme(true) {
        SignInScreen(
            state = viewState,
            onEvent = viewModel::onEvent,
            heightClass = heightClass,
        )
    }
    // The handler gets the same `onEvent` as the content, so launcher results and consumption
    // acknowledgements all reach this view model.
    EffectHandler(effects = viewModel.effects, onEvent = viewModel::onEvent)
}

@Composable
private fun SignInScreen(
    state: SignInUiState,
    onEvent: (SignInEvent) -> Unit,
    heightClass: WindowHeightSizeClass,
    modifier: Modifier = Modifier,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
    ) {
        // The three refs form a vertical chain: carousel, then subtitle, then button.
        val (carousel, subtitle, button) = createRefs()
        Box(
            modifier = Modifier.constrainAs(carousel) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(subtitle.top)
                // `fillToConstraints` lets the carousel take whatever height the subtitle and
                // button leave, instead of wrapping its content and pushing them off screen.
                height = Dimension.fillToConstraints
            },
        ) {
            SignInCarousel(heightClass = heightClass)
            // Drawn after the carousel in the same Box, so the logo strip sits on top of the
            // images.
            LogoAndName()
        }
        Text(
            text = stringResource(R.string.sign_in_subtitle),
            modifier = Modifier.constrainAs(subtitle) {
                top.linkTo(carousel.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Because it is linked both to the carousel's bottom and to the button's top, the
                // subtitle is centred in the gap between them.
                bottom.linkTo(button.top)
            },
            style = MaterialTheme.typography.signInSubtitle.copy(color = MaterialTheme.colors.onBackground),
        )
        SignInButtonWithLoading(
            isLoading = state.loading,
            heightClass = heightClass,
            onEvent = onEvent,
            modifier = Modifier.constrainAs(button) {
                top.linkTo(subtitle.bottom)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        )
    }
}

@Composable
private fun CarouselItem(imageRes: Int, modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        // Read outside `remember` because the theme lookup must happen in composable scope, and
        // the remember lambda is not composable.
        val backgroundColor = MaterialTheme.colors.background
        // Fades the bottom edge of the image into the background
        val gradientColors = remember {
            // `verticalGradient` spaces the five stops evenly at 0, 25, 50, 75 and 100 percent. On
            // the 100dp strip the top 25dp stay clear, the colour reaches 45% alpha at 50dp, and
            // it is fully opaque from 75dp down.
            persistentListOf(
                Color.Transparent,
                Color.Transparent,
                backgroundColor.copy(alpha = 0.45f),
                backgroundColor,
                backgroundColor,
            )
        }
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
        // Aligned to BottomCenter, so the fade overlays the lower edge of the image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(gradientColors))
                .height(100.dp)
                .align(Alignment.BottomCenter),
        )
    }
}

@Composable
private fun LogoAndName(modifier: Modifier = Modifier) {
    val backgroundColor = MaterialTheme.colors.background
    // Fades the background out towards the bottom
    val gradientColors = remember {
        // Mirrors the carousel fade. On the 175dp box the top 25% (about 44dp) is opaque and the
        // bottom 25% (from about 131dp) is clear, so the images show through below the logo.
        persistentListOf(
            backgroundColor,
            backgroundColor,
            backgroundColor.copy(alpha = 0.45f),
            Color.Transparent,
            Color.Transparent,
        )
    }
    // The background comes before `height(175.dp)`, so it covers the full box. The padding comes
    // after, so it only moves the Row down by 24dp.
    Box(
        modifier = modifier
            .background(Brush.verticalGradient(gradientColors))
            .height(175.dp)
            .padding(top = 24.dp)
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
            Text(
                text = stringResource(R.string.app_name).uppercase(),
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onBackground),
            )
        }
    }
}

@Composable
private fun SignInButtonWithLoading(
    isLoading: Boolean,
    heightClass: WindowHeightSizeClass,
    onEvent: (SignInEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Compact gives 4dp, Small gives 8dp, and every other class gives 16dp.
    val topPadding = remember(heightClass) {
        when (heightClass) {
            WindowHeightSizeClass.Compact -> 4.dp
            WindowHeightSizeClass.Small -> 8.dp
            else -> 16.dp
        }
    }
    // Compact gives 16dp below the button; every other class gives 40dp.
    val bottomPadding = remember(heightClass) { (if (heightClass.isCompact()) 16 else 40).dp }
    // The two AnimatedVisibility blocks have opposite `visible` flags and share `modifier`, so the
    // spinner and the button fade into each other in the same constrained slot.
    AnimatedVisibility(
        visible = isLoading,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        CircularProgressIndicator(modifier = Modifier.padding(top = topPadding, bottom = bottomPadding))
    }
    AnimatedVisibility(
        visible = !isLoading,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Read while composing and put into the event, so the view model receives the Activity it
        // needs to start the sign-in flow.
        val activity = currentActivity()
        IconTextButton(
            text = stringResource(R.string.sign_in),
            iconRes = R.drawable.ic_google,
            onClick = trackedClick(
                "Login Btn Clicked",
                onClick = { onEvent(SignInEvent.OnLaunchGoogleSignIn(activity)) },
            ),
            modifier = Modifier.padding(start = 24.dp, top = topPadding, end = 24.dp, bottom = bottomPadding),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.signInButtonBackground),
        )
    }
}

@Composable
private fun SignInCarousel(modifier: Modifier = Modifier, heightClass: WindowHeightSizeClass) {
    // The count is fixed at 3. It must match `PageIndicator(3, …)` and the image and caption
    // `when` branches below.
    val pagerState = rememberPagerState(pageCount = { 3 })
    val isCompact = remember(heightClass) { heightClass.isCompact() }
    // Gets the same `pagerState` that drives the indicator and the caption, so any page change it
    // makes updates them too.
    CarouselAutoPlayHandler(pagerState = pagerState)
    Column(
        modifier = modifier.background(MaterialTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // For example, Medium caps the pager at 75% of the column height. The 1.0f fallback is
        // never applied, because the modifier below is used only for the three listed classes.
        val heightFraction = remember(heightClass) {
            when (heightClass) {
                WindowHeightSizeClass.Compact -> 0.6f
                WindowHeightSizeClass.Small -> 0.7f
                WindowHeightSizeClass.Medium -> 0.75f
                else -> 1.0f
            }
        }
        // Only Compact, Small and Medium limit the pager height. Any other class leaves the pager
        // unconstrained.
        val pagerModifier =
            if (listOf(WindowHeightSizeClass.Compact, WindowHeightSizeClass.Small, WindowHeightSizeClass.Medium).contains(heightClass)) {
                Modifier.then(Modifier.fillMaxHeight(heightFraction))
            } else {
                Modifier.then(Modifier)
            }
        // `beyondViewportPageCount = 1` composes one page on each side of the visible one, so the
        // next image is already laid out when a swipe starts.
        HorizontalPager(
            state = pagerState,
            modifier = pagerModifier,
            beyondViewportPageCount = 1,
        ) { page ->
            CarouselItem(
                imageRes = when (page) {
                    // Pages 0 and 1 map directly. Any other index, which is 2 with three pages,
                    // shows the third image.
                    0 -> R.drawable.carousel_1
                    1 -> R.drawable.carousel_2
                    else -> R.drawable.carousel_3
                },
            )
        }
        PageIndicator(3, pagerState.currentPage)
        // Keyed on `heightClass` because `isCompact` is derived from it. Compact gives 8dp and
        // every other class gives 24dp.
        val spacerHeight = remember(heightClass) { (if (isCompact) 8 else 24).dp }
        Spacer(modifier = Modifier.height(spacerHeight))
        // Recomputed whenever the current page changes. An index outside 0..2 falls back to the
        // first caption.
        val captionRes = remember(pagerState.currentPage) {
            when (pagerState.currentPage) {
                0 -> R.string.carousel_caption_1
                1 -> R.string.carousel_caption_2
                2 -> R.string.carousel_caption_3
                else -> R.string.carousel_caption_1
            }
        }
        // The new caption slides in from the right by its full width while the old one leaves to
        // the left, and both fade, so every page change reads as a forward move.
        AnimatedContent(
            targetState = captionRes,
            transitionSpec = {
                (slideInHorizontally { it } + fadeIn()) togetherWith (slideOutHorizontally { -it } + fadeOut())
            },
            label = "",
        ) { textRes ->
            Text(text = stringResource(textRes))
        }
    }
}

/**
 * Handles the effects emitted by the view model and notifies the receiver
 * through [onEvent] once an effect has been consumed.
 */
@Composable
private fun EffectHandler(
    effects: StateFlow<SignInEffects?>,
    navController: NavController = LocalNavController.current,
    onEvent: (SignInEvent) -> Unit,
) {
    // Used to turn the effect's string resource id into text for the snackbar.
    val context = LocalContext.current
    // `rememberUpdatedState` makes the consumption callback always call the latest `onEvent`, even
    // if `handleUiEffects` keeps the lambda from an earlier composition.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val snackbarHostState = LocalScaffoldState.current.snackbarHostState
    // The launchers are registered here, during composition, so they already exist when an effect
    // asks for a launch.
    val googleSignInActivityLauncher = rememberGoogleSignInLauncher(onEvent)
    val authorizationActivityLauncher = rememberAuthorizationLauncher(onEvent)

    handleUiEffects(
        effectFlow = effects,
        onEffect = { effect ->
            when (effect) {
                is SignInEffects.LaunchGoogleSignIn -> {
                    googleSignInActivityLauncher.launch(effect.signInIntent)
                }

                is SignInEffects.ShowMessage -> {
                    // `showSnackbar` suspends until the snackbar is dismissed or times out.
                    snackbarHostState.showSnackbar(context.getString(effect.messageRes))
                }

                is SignInEffects.NavigateTo -> {
                    // The back stack is cleared before the destination is opened.
                    navController.navigateAndPopUpTo(effect.destination, inclusive = true)
                }

                is SignInEffects.LaunchAuthorization -> {
                    // `StartIntentSenderForResult` takes an IntentSenderRequest, so
                    // `effect.request` is launched through the IntentSender flow.
                    authorizationActivityLauncher.launch(effect.request)
                }
            }
        },
        onEffectConsumed = { currentOnEvent(SignInEvent.MarkEffectAsConsumed) },
    )
}

/**
 * The activity is captured when the launcher is remembered. The result callback later uses that
 * same instance to build the authorization client.
 */
@Composable
private fun rememberAuthorizationLauncher(
    onResult: (SignInEvent) -> Unit,
    activity: Activity = currentActivity(),
) = rememberLauncherForActivityResult(
    contract = ActivityResultContracts.StartIntentSenderForResult(),
) { result: ActivityResult ->
    handleAuthorizationResult(activity, onResult, result)
}

private fun handleAuthorizationResult(
    activity: Activity,
    onResult: (SignInEvent) -> Unit,
    result: ActivityResult,
) = when (result.resultCode) {
    // Only RESULT_OK is parsed. The authorization client reads the result from the returned Intent
    // and forwards its server auth code together with the activity.
    Activity.RESULT_OK -> {
        val authorizationResult = Identity.getAuthorizationClient(activity)
            .getAuthorizationResultFromIntent(result.data)
        val serverAuthCode = authorizationResult.serverAuthCode
        onResult(SignInEvent.OnServerAuthCodeReceived(serverAuthCode, activity))
    }

    else -> {
        // Any other code, such as RESULT_CANCELED, is reported with `result.toString()` as its
        // description.
        onResult(SignInEvent.OnAuthorizationFailed(result.toString()))
    }
}

@Composable
private fun rememberGoogleSignInLauncher(
    onResult: (SignInEvent) -> Unit,
) = rememberLauncherForActivityResult(
    contract = ActivityResultContracts.StartActivityForResult(),
) { result: ActivityResult ->
    handleGoogleSignInResult(onResult, result)
}

/**
 * The Intent is parsed whatever the result code is. `getResult(ApiException::class.java)` throws
 * an ApiException when the sign-in task failed.
 */
private fun handleGoogleSignInResult(onResult: (SignInEvent) -> Unit, result: ActivityResult) {
    val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
    // On success `account` is set and `apiErrorCode` is -1. On failure `account` stays null and
    // the code is the exception's status code. Each path assigns `apiErrorCode` exactly once.
    var account: GoogleSignInAccount? = null
    var apiErrorCode: Int
    try {
        account = task.getResult(ApiException::class.java)
        apiErrorCode = -1
    } catch (e: ApiException) {
        Logger.e(e, "GoogleSignIn.getSignedInAccountFromIntent failed with exception: ")
        apiErrorCode = e.statusCode
    }

    // The raw result code is forwarded alongside the account and the error code, so the view model
    // can tell these cases apart.
    onResult(SignInEvent.OnGoogleSignedIn(account, result.resultCode, apiErrorCode))
}

/**
 * Used by the paddings and the spacer, which only distinguish Compact from every other height
 * class.
 */
private fun WindowHeightSizeClass.isCompact() = this == WindowHeightSizeClass.Compact

/** The activity the sign-in flows start from. */
@Composable
private fun currentActivity(): Activity = LocalCurrentActivity.current ?: LocalContext.current as Activity
