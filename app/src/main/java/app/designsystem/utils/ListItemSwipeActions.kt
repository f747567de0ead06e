/*
 * Wraps list item content in a Material SwipeToDismiss that shows a per-side background and icon,
 * gives haptic feedback and runs a callback once a swipe passes a configured fraction of the
 * width. SwipeActions watches the item offset through a snapshotFlow and turns it into a
 * threshold-crossing direction. It passes both the DismissState and that direction to
 * SwipeActionsHandler, whose background is built by SwipeActionBackgroundAnimation,
 * SwipeActionBackground and SwipeActionIcon. When the swipe is released, handleDismiss accepts a
 * dismissal only if its target matches the side already past its threshold. swipeActionsConfig()
 * doubles as the marker for a side with no action, and an optional tutorial drags the item part
 * way out and back once.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.designsystem.utils

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset
import app.design.component.RadialGradientShape
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The caller's modifier goes on the outer BoxWithConstraints, while the inner handler gets a plain
 * Modifier. content receives the DismissState so it can read or drive the offset itself.
 */
@Composable
fun SwipeActions(
    modifier: Modifier = Modifier,
    leftSwipe: SwipeActionsConfig = swipeActionsConfig(),
    rightSwipe: SwipeActionsConfig = swipeActionsConfig(),
    showTutorial: Boolean = false,
    tutorialAnimation: TutorialAnimationConfig = defaultAnimationSpec(),
    content: @Composable (dismissState: DismissState) -> Unit,
) {
    BoxWithConstraints(modifier) {
        // Width in pixels, taken once from the first measured constraints; the remember has no
        // key, so later size changes do not update it.
        val swipeWidth by remember { mutableStateOf(constraints.maxWidth.toFloat()) }
        // The side whose threshold the current offset has passed, or null. Only the offset
        // collector below writes it; handleDismiss and the background both read it.
        var currentDirection by remember { mutableStateOf<DismissDirection?>(null) }
        // The confirm lambda reads currentDirection through its state delegate, so it sees the
        // value at release time. Returning false rejects the new dismiss value, and the item
        // settles back instead of staying off screen.
        val dismissState =
            rememberDismissState { dismissValue ->
                handleDismiss(
                    dismissValue,
                    currentDirection,
                    leftSwipe,
                    rightSwipe,
                )
            }
        // Read once at first composition, so changing showTutorial later neither starts nor stops
        // the tutorial.
        val isTutorialVisible by remember { mutableStateOf(showTutorial) }
        if (isTutorialVisible) {
            // The handler reports absolute offsets, and the callback turns each one into a drag
            // delta. For example, with the item at -50 and a reported 200, the delta is -250 and
            // the item ends at -200.
            TutorialAnimationHandler(
                leftSwipe = leftSwipe,
                rightSwipe = rightSwipe,
                tutorialAnimation = tutorialAnimation,
                swipeWidth = swipeWidth,
            ) { offset ->
                // Moves the item so that its offset becomes the negated tutorial offset
                dismissState.performDrag(-(offset + dismissState.offset.value))
            }
        }
        // Maps every offset change to a direction. With a 1000px width and a 0.4 threshold,
        // offsets of 400 or more give StartToEnd, -400 or less give EndToStart, and anything
        // between gives null.
        LaunchedEffect(Unit) {
            snapshotFlow { dismissState.offset.value }
                .collect { offset ->
                    val newDirection =
                        when {
                            offset >= swipeWidth * leftSwipe.threshold -> DismissDirection.StartToEnd
                            offset <= -swipeWidth * rightSwipe.threshold -> DismissDirection.EndToStart
                            else -> null
                        }
                    if (newDirection != currentDirection) {
                        currentDirection = newDirection
                    }
                }
        }
        val hapticFeedback = LocalHapticFeedback.current
        // Keyed on the direction, so a haptic tick plays each time the offset enters a threshold
        // zone; going back to null plays nothing.
        LaunchedEffect(currentDirection) {
            if (currentDirection != null) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            }
        }
        // dismissDirection here is the threshold-based direction, not the raw drag side, so the
        // background only treats a side as activated past its threshold.
        SwipeActionsHandler(
            leftSwipe = leftSwipe,
            rightSwipe = rightSwipe,
            dismissState = dismissState,
            dismissDirection = currentDirection,
            modifier = Modifier,
        ) { dismissState ->
            content(dismissState)
        }
    }
}

/**
 * Connects SwipeToDismiss to the two configs: the allowed directions, per-side fractional
 * thresholds, the animated background, and the caller's content as the moving layer.
 */
@Composable
private fun SwipeActionsHandler(
    leftSwipe: SwipeActionsConfig,
    rightSwipe: SwipeActionsConfig,
    dismissState: DismissState,
    dismissDirection: DismissDirection?,
    modifier: Modifier = Modifier,
    content: @Composable (dismissState: DismissState) -> Unit,
) {
    // Only sides with a non-default config can be swiped
    val directions by remember(leftSwipe, rightSwipe) {
        // No state is read inside, so the set is rebuilt only when the remember keys change. With
        // both configs equal to the default, the set is empty and no side can be dismissed.
        derivedStateOf {
            mutableSetOf<DismissDirection>().apply {
                if (leftSwipe != swipeActionsConfig()) {
                    add(DismissDirection.StartToEnd)
                }
                if (rightSwipe != swipeActionsConfig()) {
                    add(DismissDirection.EndToStart)
                }
            }
        }
    }
    SwipeToDismiss(
        state = dismissState,
        modifier = modifier,
        directions = directions,
        dismissThresholds = { direction ->
            if (direction ==
                DismissDirection.StartToEnd
            ) {
                // These are the same fractions the offset collector in SwipeActions uses, so the
                // release threshold lines up with the point where haptics and the activated
                // background start.
                FractionalThreshold(leftSwipe.threshold)
            } else {
                FractionalThreshold(rightSwipe.threshold)
            }
        },
        background = {
            SwipeActionBackgroundAnimation(
                dismissState = dismissState,
                dismissDirection = dismissDirection,
                leftSwipe = leftSwipe,
                rightSwipe = rightSwipe,
            )
        },
        dismissContent = {
            content(dismissState)
        },
    )
}

/**
 * Uses the left threshold unless the left config equals the no-action default, in which case it
 * uses the right threshold. config and offset are remembered without keys, so both are fixed at
 * first composition.
 */
@Composable
private fun TutorialAnimationHandler(
    leftSwipe: SwipeActionsConfig,
    rightSwipe: SwipeActionsConfig,
    tutorialAnimation: TutorialAnimationConfig,
    swipeWidth: Float,
    onOffsetChange: (Float) -> Unit,
) {
    val config by remember { mutableStateOf(leftSwipe) }
    val threshold =
        if (config == swipeActionsConfig()) {
            rightSwipe.threshold
        } else {
            config.threshold
        }
    // Half the activation distance. For example, a width of 1000 and a threshold of 0.4 give
    // 200px, short of the 400px at which the collector would set a direction for that threshold.
    val offset by remember { derivedStateOf { swipeWidth * threshold / 2f } }
    TutorialSwipeAnimationHandler(offset, tutorialAnimation) { onOffsetChange(it) }
}

/**
 * Plays the tutorial once. After the configured delay it moves from 0 to targetOffset, then after
 * the same delay it moves back to 0, reporting every frame's value. With defaultAnimationSpec that
 * is a 1000ms wait, 500ms out, a 1000ms wait and 500ms back.
 */
@Composable
private fun TutorialSwipeAnimationHandler(
    targetOffset: Float,
    tutorialAnimation: TutorialAnimationConfig,
    onOffsetChange: (Float) -> Unit,
) {
    val swipeOffset = remember { Animatable(0f) }
    // A separate Animatable that starts at targetOffset drives the return leg, so the outgoing one
    // keeps its final value.
    val returnOffset = remember { Animatable(targetOffset) }
    // Keyed on a remembered object, so it runs once while this composable stays in the
    // composition; leaving the composition cancels the coroutine.
    LaunchedEffect(swipeOffset) {
        val animationResult =
            swipeOffset.animateTo(
                targetValue = targetOffset,
                animationSpec =
                    tween(
                        durationMillis = tutorialAnimation.duration,
                        delayMillis = tutorialAnimation.delay,
                        easing = tutorialAnimation.easing,
                    ),
            ) {
                onOffsetChange(value)
            }
        if (animationResult.endReason ==
            AnimationEndReason.Finished
        ) {
            returnOffset.animateTo(
                targetValue = 0f,
                animationSpec =
                    tween(
                        durationMillis = tutorialAnimation.duration,
                        delayMillis = tutorialAnimation.delay,
                        easing = tutorialAnimation.easing,
                    ),
            ) {
                onOffsetChange(value)
            }
        }
    }
}

/**
 * Confirm callback for the DismissState. When the released target value matches the side whose
 * threshold the offset passed, it fires that side's onDismiss and returns stayDismissed: true
 * keeps the item dismissed, false springs it back even though onDismiss already ran. Any other
 * combination returns false.
 */
private fun handleDismiss(
    dismissValue: DismissValue,
    currentFrom: DismissDirection?,
    leftSwipe: SwipeActionsConfig,
    rightSwipe: SwipeActionsConfig,
): Boolean =
    when {
        currentFrom == DismissDirection.StartToEnd &&
            dismissValue == DismissValue.DismissedToEnd ->
            {
                leftSwipe.onDismiss()
                leftSwipe.stayDismissed
            }

        currentFrom == DismissDirection.EndToStart &&
            dismissValue == DismissValue.DismissedToStart ->
            {
                rightSwipe.onDismiss()
                rightSwipe.stayDismissed
            }

        else -> false
    }

/**
 * The default config is also the no-action marker. SwipeActionsHandler and
 * TutorialAnimationHandler compare a side's config against a fresh result of this function to
 * decide whether that side is active.
 */
fun swipeActionsConfig() =
    SwipeActionsConfig(
        threshold = 0.4f,
        icon = Icons.Default.ArrowForward,
        disabledIconTint = Color.Transparent,
        swipeActionActivatedBackground = Color.Transparent,
        swipeActionDeactivatedBackground = Color.Transparent,
        stayDismissed = false,
        onDismiss = {},
    )

/**
 * Timing for each of the two tutorial legs: a 1000ms delay, then 500ms with FastOutSlowInEasing.
 */
fun defaultAnimationSpec() =
    TutorialAnimationConfig(
        duration = 500,
        delay = 1000,
        easing = FastOutSlowInEasing,
    )

/**
 * AnimatedContent creates a new instance for each direction and activation pair, so the remembered
 * Animatables and the LaunchedEffect start fresh each time. isDismissed is true when a threshold
 * has been passed.
 */
@Composable
private fun SwipeActionBackground(
    dismissDirection: DismissDirection?,
    isDismissed: Boolean,
    leftSwipe: SwipeActionsConfig,
    rightSwipe: SwipeActionsConfig,
    modifier: Modifier = Modifier,
) {
    // The start values match where the activation animation begins, so an activated background
    // does not show at full size for a frame before the effect runs.
    val innerCircleSize = remember { Animatable(if (isDismissed) 0f else 1f) }
    val outerCircleSize = remember { Animatable(if (isDismissed) 0.8f else 1f) }
    LaunchedEffect(Unit) {
        if (!isDismissed) return@LaunchedEffect
        innerCircleSize.snapTo(0f)
        // Runs in a child coroutine so the 400ms inner growth overlaps the two-step spring on the
        // icon scale instead of waiting for it to finish.
        launch {
            innerCircleSize.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 400),
            )
        }
        outerCircleSize.snapTo(0.8f)
        // Bounce the icon up and settle it back to its normal size
        outerCircleSize.animateTo(
            targetValue = 1.45f,
            animationSpec = spring(dampingRatio = 0.2f),
        )
        outerCircleSize.animateTo(
            targetValue = 1f,
            animationSpec = spring(dampingRatio = 0.75f),
        )
    }
    // A null direction counts as not-start, the same as EndToStart.
    val isStartDirection =
        dismissDirection ==
            DismissDirection.StartToEnd
    // The clip shape gets the animated inner size, so it follows every frame of that animation.
    // The colour is the side's activated or deactivated background, or transparent when there is
    // no direction.
    val builtModifier =
        modifier
            .fillMaxSize()
            .clip(RadialGradientShape(innerCircleSize.value, isStartDirection))
            .background(
                when (dismissDirection) {
                    DismissDirection.StartToEnd ->
                        if (isDismissed) {
                            leftSwipe.swipeActionActivatedBackground
                        } else {
                            leftSwipe.swipeActionDeactivatedBackground
                        }

                    DismissDirection.EndToStart ->
                        if (isDismissed) {
                            rightSwipe.swipeActionActivatedBackground
                        } else {
                            rightSwipe.swipeActionDeactivatedBackground
                        }

                    else -> Color.Transparent
                },
            )

    Box(
        modifier = builtModifier,
    ) {
        // The icon scale shares the outer bounce animation. The icon sits on the exposed side:
        // CenterStart for StartToEnd, and CenterEnd for EndToStart and for null.
        SwipeActionIcon(
            dismissDirection = dismissDirection,
            isDismissed = isDismissed,
            iconScale = outerCircleSize,
            leftSwipe = leftSwipe,
            rightSwipe = rightSwipe,
            modifier =
                Modifier.align(
                    if (dismissDirection == DismissDirection.StartToEnd) {
                        Alignment.CenterStart
                    } else {
                        Alignment.CenterEnd
                    },
                ),
        )
    }
}

/**
 * The clip shape follows the DismissState's own direction, which changes as soon as the offset
 * changes sign, while the activated flag comes from the threshold-based direction.
 */
@Composable
private fun SwipeActionBackgroundAnimation(
    dismissState: DismissState,
    dismissDirection: DismissDirection?,
    leftSwipe: SwipeActionsConfig,
    rightSwipe: SwipeActionsConfig,
    modifier: Modifier = Modifier,
) {
    val bubbleAnimationModifier =
        modifier
            .clip(
                if (dismissState.dismissDirection ==
                    DismissDirection.StartToEnd
                ) {
                    leftSwipe.backgroundShape
                } else {
                    rightSwipe.backgroundShape
                },
            )

    // The target pairs the drag side with whether a threshold is passed, so a new
    // SwipeActionBackground, and with it the bounce, is created whenever either part changes. For
    // example, dragging right past 40% changes (StartToEnd, false) to (StartToEnd, true). The
    // zero-length fades swap old and new content in a single step.
    AnimatedContent(
        targetState =
            Pair(
                dismissState.dismissDirection,
                dismissDirection != null,
            ),
        modifier = bubbleAnimationModifier,
        transitionSpec = {
            fadeIn(
                tween(durationMillis = 0),
                if (targetState.second) 1f else 0f,
            ).togetherWith(
                fadeOut(
                    tween(durationMillis = 0),
                    if (targetState.second) 0.7f else 0f,
                ),
            )
        },
        label = "",
    ) { (direction, isDismissed) ->
        SwipeActionBackground(
            direction,
            isDismissed,
            leftSwipe,
            rightSwipe,
        )
    }
}

/**
 * Draws the side's icon in a square as tall as the background, scaled by the shared Animatable.
 * The icon stays tinted with disabledIconTint until activated, then shows its own colours; a null
 * direction draws nothing.
 */
@Composable
private fun SwipeActionIcon(
    dismissDirection: DismissDirection?,
    isDismissed: Boolean,
    iconScale: Animatable<Float, AnimationVector1D>,
    leftSwipe: SwipeActionsConfig,
    rightSwipe: SwipeActionsConfig,
    modifier: Modifier = Modifier,
) {
    val iconOffset =
        modifier
            .fillMaxHeight()
            .aspectRatio(1f)
            .scale(iconScale.value)
            .offset {
                // Read inside the offset lambda, so it updates at layout time without recomposing.
                // Scale 0.8 gives round(2.0) = 2px down, and 1.45 gives round(-4.5) = -4px, which
                // moves the icon up.
                IntOffset(
                    x = 0,
                    y = (10 * (1f - iconScale.value)).roundToInt(),
                )
            }

    Box(
        modifier = iconOffset,
        contentAlignment = Alignment.Center,
    ) {
        when (dismissDirection) {
            DismissDirection.StartToEnd ->
                Image(
                    painter = rememberVectorPainter(leftSwipe.icon),
                    contentDescription = null,
                    colorFilter =
                        if (isDismissed) {
                            null
                        } else {
                            ColorFilter.tint(leftSwipe.disabledIconTint)
                        },
                )

            DismissDirection.EndToStart ->
                Image(
                    painter = rememberVectorPainter(rightSwipe.icon),
                    contentDescription = null,
                    colorFilter =
                        if (isDismissed) {
                            null
                        } else {
                            ColorFilter.tint(rightSwipe.disabledIconTint)
                        },
                )

            else -> Unit
        }
    }
}
