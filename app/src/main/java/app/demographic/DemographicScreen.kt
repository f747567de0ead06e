/*
 * Collects the missing demographic answers in one scrolling column and hands each input to
 * DemographicViewModel as a DemographicEvent. It draws only what the state says is still needed.
 * Gender shows only without a stored gender, and age only without a birthday. The avatar row shows
 * only when the user has none and the shortened onboarding experiment is off. The view model
 * answers with one-shot effects: moving on, or a snackbar for a failed continue or a failed avatar
 * load, the latter offering a retry.
 */
package app.demographic

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Slider
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.design.component.primaryButton
import app.locals.LocalSnackbarHostStateKey
import app.mvi.UiEffectHandler.handleUiEffects
import com.seldara.cosmicrewards.R
import models.Gender

/**
 * The demographics step: gender, age and avatar; continue sends them and moves on.
 */
@Composable
internal fun DemographicScreen(
    onOnBoardingCompleted: () -> Unit,
    onBackPressed: () -> Unit,
    viewModel: DemographicViewModel = hiltViewModel(),
) {
    // Collection pauses below the started state, so the column always draws the latest state on
    // return.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    val snackbarHostState = LocalSnackbarHostStateKey.current
    val context = LocalContext.current
    // Back is taken over for the whole step and handed to the caller; the view model is not told
    // of it.
    BackHandler(onBack = onBackPressed)

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = stringResource(R.string.demographic_title), style = MaterialTheme.typography.h5)
        if (!state.hasGender) {
            Text(text = stringResource(R.string.demographic_gender), style = MaterialTheme.typography.subtitle1)
            // One row per Gender entry, in declaration order. The whole row is the click target.
            Gender.entries.forEach { gender ->
                Row(
                    modifier = Modifier.fillMaxWidth().selectable(
                        selected = state.selectedGender == gender,
                        onClick = { viewModel.handleEvent(DemographicEvent.OnGenderSelected(gender)) },
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so that the row's selectable alone handles the tap, rather
                    // than both handling it.
                    RadioButton(selected = state.selectedGender == gender, onClick = null)
                    Text(text = stringResource(gender.resId), modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
        if (!state.hasBirthday) {
            // The label formats the current age into the demographic_age string.
            Text(text = stringResource(R.string.demographic_age, state.selectedAge), style = MaterialTheme.typography.subtitle1)
            // The slider reports floats, which are truncated with toInt and sent as text, so 37.8
            // arrives as "37". The range keeps what is sent between 0 and 100.
            Slider(
                value = state.selectedAge.toFloat(),
                onValueChange = { viewModel.handleEvent(DemographicEvent.OnAgeChanged(it.toInt().toString())) },
                valueRange = 0f..100f,
            )
        }
        if (!state.isShortenOnboardingFlowExperiment && !state.hasAvatar) {
            Text(text = stringResource(R.string.demographic_avatar), style = MaterialTheme.typography.subtitle1)
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each avatar is a 56 dp circle-bordered box. The border is primary when selected
                // and transparent otherwise, so selection never changes the layout.
                state.avatarList.forEach { avatar ->
                    val selected = state.selectedAvatarId == avatar.id
                    Box(
                        modifier = Modifier
                            .size(56.dp)
                            .border(2.dp, if (selected) MaterialTheme.colors.primary else Color.Transparent, CircleShape)
                            .selectable(selected = selected, onClick = {
                                viewModel.handleEvent(DemographicEvent.OnAvatarChanged(avatar.id))
                            }),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Shows the avatar's name when present, otherwise its id.
                        Text(text = avatar.name ?: avatar.id.toString())
                    }
                }
            }
        }
        // Continue stays disabled while a request is loading, so a second tap can't send the
        // answers again mid-request. isContinueEnabled decides the rest.
        primaryButton(
            text = stringResource(R.string.demographic_continue),
            onClick = { viewModel.handleEvent(DemographicEvent.OnContinueButtonClicked) },
            enabled = state.isContinueEnabled && !state.isLoading,
        )
    }

    // Every handled effect is acknowledged with MarkEffectAsConsumed.
    handleUiEffects(
        effectFlow = viewModel.effects,
        onEffect = { effect ->
            when (effect) {
                DemographicEffect.NextStep -> onOnBoardingCompleted()
                DemographicEffect.ShowContinueError ->
                    snackbarHostState.showSnackbar(context.getString(R.string.default_error_message))
                // showSnackbar suspends until the snackbar leaves. Only a tap on the retry action
                // sends ReloadAvatars; a dismissal or timeout does nothing.
                DemographicEffect.ShowLoadAvatarError ->
                    snackbarHostState.showSnackbar(
                        message = context.getString(R.string.default_error_message),
                        actionLabel = context.getString(R.string.retry_label),
                    ).let { result ->
                        if (result == SnackbarResult.ActionPerformed) viewModel.handleEvent(DemographicEvent.ReloadAvatars)
                    }
            }
        },
        onEffectConsumed = { viewModel.handleEvent(DemographicEvent.MarkEffectAsConsumed) },
    )
}
