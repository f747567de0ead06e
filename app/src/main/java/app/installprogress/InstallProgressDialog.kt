/*
 * Shows a full-screen dialog with the install progress of one app and closes it through the view
 * model's effects. AppInstallProgressDialog collects the view model's state, draws it with
 * InstallationLoadingContent, and forwards dismiss, resume and pause events back to the view
 * model. EffectHandler runs each emitted effect against the navigator and snackbar host, then
 * reports it as consumed. The content stacks a background image, a transparent scaffold with a
 * close toolbar, a looping rocket animation, and a bottom column holding a highlights pager and a
 * two-layer progress bar.
 */
package app.installprogress

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.design.component.ColumnCosmicCard
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.mvi.UiEffectHandler.handleUiEffects
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.seldara.cosmicrewards.R
import kotlinx.coroutines.flow.StateFlow

/**
 * The install-progress dialog: the view model follows the install session of the route's package
 * and closes the dialog when it ends.
 */
@Composable
fun AppInstallProgressDialog(viewModel: InstallProgressViewModel = hiltViewModel()) {
    // Collection follows the lifecycle, so the state stops updating while the screen is not at
    // least started and resumes when it is.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Taps outside the dialog are ignored, but back presses still reach onDismissRequest. Turning
    // off the platform default width lets the content span the whole screen.
    Dialog(
        onDismissRequest = { viewModel.handleEvent(InstallProgressUiContract.UiEvent.DismissRequested) },
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        // The toolbar's close button sends the same DismissRequested event as the back press, so
        // both paths go through the view model.
        InstallationLoadingContent(
            progress = state.progress,
            handleEvent = viewModel::handleEvent,
        )
    }
    // The effect is keyed on the view model, and every Resumed is matched by a Paused, sent either
    // on pause or when the dialog leaves composition.
    LifecycleResumeEffect(viewModel) {
        viewModel.handleEvent(InstallProgressUiContract.UiEvent.Resumed)
        onPauseOrDispose { viewModel.handleEvent(InstallProgressUiContract.UiEvent.Paused) }
    }
    // Each handled effect is reported back to the view model as a MarkEffectAsConsumed event.
    EffectHandler(
        effects = viewModel.effects,
        onConsumed = { viewModel.handleEvent(InstallProgressUiContract.UiEvent.MarkEffectAsConsumed) },
    )
}

/**
 * Collects InstallProgressEffect values. Close navigates back, and ShowMessage shows the resolved
 * string on the snackbar host and then navigates back.
 */
@Composable
private fun EffectHandler(
    effects: StateFlow<InstallProgressEffect?>,
    onConsumed: () -> Unit,
    snackbarHost: SnackbarHostState = LocalScaffoldState.current.snackbarHostState,
    navigator: NavHostController = LocalNavController.current,
) {
    // The context is captured here because the handler suspends outside composition, where
    // stringResource cannot be called, so the message is resolved with getString instead.
    val context = LocalContext.current
    handleUiEffects(
        effects,
        { effect ->
            when (effect) {
                InstallProgressEffect.Close -> navigator.popBackStack()
                is InstallProgressEffect.ShowMessage -> {
                    // The handler suspends until the snackbar goes, so the navigation that follows
                    // waits for it.
                    snackbarHost.showSnackbar(context.getString(effect.messageRes))
                    navigator.popBackStack()
                }
            }
        },
        onConsumed,
    )
}

/**
 * Card with a highlight's uppercased title and its description.
 */
@Composable
private fun HighlightCard(highlight: InstallHighlight, modifier: Modifier = Modifier) {
    // fillMaxWidth is chained onto the caller's modifier, so each card fills its pager page.
    ColumnCosmicCard(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(highlight.titleRes).uppercase(),
            style = MaterialTheme.typography.subtitle1,
            modifier = Modifier.padding(start = 16.dp, top = 17.dp, end = 16.dp),
        )
        Text(
            text = stringResource(highlight.descriptionRes),
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(start = 16.dp, top = 2.dp, end = 16.dp, bottom = 16.dp),
        )
    }
}

/**
 * Pager over all InstallHighlight entries, one card a page.
 */
@Composable
private fun HighlightsCarousel(modifier: Modifier = Modifier) {
    // The count always equals InstallHighlight.entries.size, e.g. 3 entries give 3 pages.
    val pagerState = rememberPagerState(initialPage = 0) { InstallHighlight.entries.size }
    // The horizontal content padding lets neighbouring cards show at the edges. On a 360 dp wide
    // screen, each page is 360 − 2 × 32 = 296 dp wide, with a 16 dp gap between cards.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 32.dp),
        pageSpacing = 16.dp,
    ) { page ->
        HighlightCard(InstallHighlight.entries[page])
    }
}

/**
 * Stateless layout driven only by progress and the event callback. The caller owns the state and
 * decides what each event does.
 */
@Composable
internal fun InstallationLoadingContent(
    progress: Float,
    handleEvent: (InstallProgressUiContract.UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize()) {
        // The background image is drawn first, so everything after it draws on top.
        Image(
            painter = painterResource(R.drawable.install_progress_background),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // A transparent background lets the image behind show through the scaffold.
        Scaffold(
            backgroundColor = Color.Transparent,
            topBar = { Toolbar(onCloseClick = { handleEvent(InstallProgressUiContract.UiEvent.DismissRequested) }) },
        ) { paddingValues ->
            Box(modifier = Modifier.fillMaxSize()) {
                // The rocket is emitted before the column, so it sits behind the carousel and the
                // progress bars and fills the whole box.
                RocketAnimation(modifier = Modifier.fillMaxSize())
                // The scaffold padding keeps the column below the top bar. Arrangement.Bottom
                // pushes the carousel and loader down, which leaves the upper area to the rocket.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    HighlightsCarousel(modifier = Modifier.fillMaxWidth())
                    Loading(
                        progress = progress,
                        modifier = Modifier.padding(start = 32.dp, top = 35.dp, end = 32.dp, bottom = 80.dp),
                    )
                }
            }
        }
    }
}

/**
 * Column with a row holding the "loading" label and a percentage, followed by two overlapping
 * progress bars: the track and the animated progress.
 */
@Composable
private fun Loading(progress: Float, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 makes the label take all the width the percentage does not need, which pins
            // the percentage to the end of the row.
            Text(
                text = stringResource(R.string.install_progress_loading),
                style = MaterialTheme.typography.body1,
                modifier = Modifier.weight(1.0f),
            )
            // toInt() truncates toward zero: 0.456 gives 45 and 0.999 gives 99, so only 1.0 shows
            // 100.
            val percent = (progress * 100).toInt()
            Text(text = "$percent%", style = MaterialTheme.typography.body1)
        }
        // Only the bar animates, using a default tween of 300 ms. The percentage text jumps
        // straight to the new value, so the two can briefly disagree.
        val animatedProgress by animateFloatAsState(targetValue = progress, animationSpec = tween(), label = "")
        // Both indicators are linked to every edge of the same parent, so they occupy the same box
        // and overlap exactly.
        ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
            val (track, bar) = createRefs()
            // The track is always full at progress 1.0, drawn at 20% alpha. Both indicators use a
            // transparent background so that only their filled parts are visible.
            LinearProgressIndicator(
                progress = 1.0f,
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.2f),
                backgroundColor = Color.Transparent,
                strokeCap = StrokeCap.Round,
                modifier = Modifier.constrainAs(track, FillParentConstraintsA),
            )
            // This bar is drawn after the track, so its filled part sits on top of the track.
            LinearProgressIndicator(
                progress = animatedProgress,
                color = MaterialTheme.colors.primary,
                backgroundColor = Color.Transparent,
                strokeCap = StrokeCap.Round,
                modifier = Modifier.constrainAs(bar, FillParentConstraintsB),
            )
        }
    }
}

/**
 * Plays the rocket animation from raw resources in an endless loop. Fit scaling keeps the whole
 * frame visible inside the given bounds.
 */
@Composable
private fun RocketAnimation(modifier: Modifier = Modifier) {
    // The delegate reads the loading result's current value, so this recomposes once the
    // composition finishes loading.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.rocket))
    // The composition may be null until loading finishes.
    LottieAnimation(
        composition = composition,
        modifier = modifier.fillMaxSize(),
        iterations = LottieConstants.IterateForever,
        contentScale = ContentScale.Fit,
    )
}

@Composable
private fun Toolbar(onCloseClick: () -> Unit, modifier: Modifier = Modifier) {
    // Zero elevation and a transparent background remove the bar's shadow and fill, leaving only
    // the icon and title over the background image.
    TopAppBar(
        modifier = modifier,
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
    ) {
        // clickable comes after padding in the chain, so only the icon itself, not its 12 dp
        // margins, responds to taps.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .clickable(onClick = onCloseClick),
        )
        Text(text = stringResource(R.string.install_progress_title), style = MaterialTheme.typography.h6)
    }
}
