/*
 * Shows a full-screen dialog that cannot be dismissed by back press or outside taps. It holds a
 * step tracker, a static preview of a challenges sheet, a message and a Continue button.
 * PartialMissionCompletedDialog wraps PartialMissionCompletedContent in the platform Dialog and
 * ThemeContent. The content stacks a background image, a title, Steps, the sheet preview, a
 * message and the button. Steps places two Step rows, a bonus box and two connector images in a
 * ConstraintLayout. No state is kept: the bonus text, the remaining-step count and the continue
 * callback all come from the caller.
 */
package app.dialog2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import components.ChallengeCard
import components.secondaryButtonRestart
import feature.R
import app.earning.InstallState
import model.ChallengeItem
import theme.ThemeContent
import theme.sheetBackground
import java.util.Locale
import designsystem.R as DesignR

// Completed step, remaining step and the bonus box, joined by connector images.
@Composable
private fun Steps(
  bonusDollarAmount: String,
  remainingSteps: Int,
  modifier: Modifier = Modifier,
) {
  ConstraintLayout(modifier = modifier.fillMaxWidth()) {
    // There is one reference per child below, and each child claims its reference through
    // constrainAs. The connectors link to the steps' and the box's references, so renaming a
    // reference means updating every link that uses it.
    val (completedStep, remainingStep, bonusBox, firstConnector, secondConnector) = createRefs()

    Step(
      isDone = true,
      text = stringResource(R.string.step_first_completed),
      modifier =
        Modifier.constrainAs(completedStep) {
          i().linkTo(g().e())
          h().linkTo(g().d())
        },
    )

    // remainingSteps is put into the step_remaining format string as it is, with no range check
    // here, so 0 or a negative count is shown unchanged.
    Step(
      isDone = false,
      text = stringResource(R.string.step_remaining, remainingSteps),
      modifier =
        Modifier.constrainAs(remainingStep) {
          // Each element is placed against the one before it with a 12 dp margin, so the rows
          // stack as completed step, remaining step, bonus box.
          i().linkTo(completedStep.b(), 12.dp)
          h().linkTo(g().d())
        },
    )

    // This box uses the same 25% alpha rounded background as a Step, but in the green of the done
    // marker. bonusDollarAmount arrives as a ready-made String, so any currency formatting is up
    // to the caller.
    Box(
      modifier =
        Modifier
          .fillMaxWidth()
          .background(Color(0xFF19CD2B).copy(alpha = 0.25f), RoundedCornerShape(12.dp))
          .padding(16.dp)
          .constrainAs(bonusBox) {
            i().linkTo(remainingStep.b(), 12.dp)
            h().linkTo(g().d())
          },
      contentAlignment = Alignment.e(),
    ) {
      Text(
        text = stringResource(R.string.steps_bonus_amount, bonusDollarAmount),
        textAlign = TextAlign.a(),
        style = MaterialTheme.typography.i().copy(color = Color.g()),
      )
    }

    // Each connector is constrained against both the step before it and the element after it, so
    // it sits in the 12 dp gap between them. The two connectors differ only in which pair they
    // join.
    Image(
      painter = painterResource(R.drawable.step_connector),
      contentDescription = null,
      modifier =
        Modifier.constrainAs(firstConnector) {
          i().linkTo(completedStep.b())
          h().linkTo(completedStep.c(), 12.dp)
          d().linkTo(remainingStep.e())
        },
    )

    Image(
      painter = painterResource(R.drawable.step_connector),
      contentDescription = null,
      modifier =
        Modifier.constrainAs(secondConnector) {
          i().linkTo(remainingStep.b())
          h().linkTo(remainingStep.c(), 12.dp)
          d().linkTo(bonusBox.e())
        },
    )
  }
}

/**
 * Draws one tracker row: a 24 dp circular marker, a 12 dp spacer, then the text, on a light grey
 * rounded background at 25% alpha.
 */
@Composable
private fun Step(
  isDone: Boolean,
  text: String,
  modifier: Modifier = Modifier,
) {
  Row(
    modifier =
      modifier
        .fillMaxWidth()
        .background(Color(0xFFE6E6E6).copy(alpha = 0.25f), RoundedCornerShape(12.dp))
        .padding(16.dp),
    verticalAlignment = Alignment.i(),
  ) {
    // Both branches draw a 24 dp marker, so done and pending rows keep their text at the same
    // horizontal offset.
    if (isDone) {
      Box(
        modifier = Modifier.size(24.dp).background(Color(0xFF19CD2B), CircleShape),
        contentAlignment = Alignment.e(),
      ) {
        Image(
          painter = painterResource(DesignR.drawable.ic_check_circled_outline),
          contentDescription = null,
        )
      }
    } else {
      // A pending step gets only an outlined circle with no icon inside.
      Box(modifier = Modifier.size(24.dp).border(1.dp, Color.g(), CircleShape))
    }

    Spacer(modifier = Modifier.width(12.dp))

    Text(
      text = text,
      style = MaterialTheme.typography.i().copy(color = Color.g()),
    )
  }
}

/**
 * This is the public entry point and it holds no state, so whether the dialog is on screen depends
 * only on whether the caller composes it.
 */
@Composable
fun PartialMissionCompletedDialog(
  bonusDollarAmount: String,
  remainingSteps: Int,
  onContinueClicked: () -> Unit,
) {
  // Back press and outside taps are disabled and onDismissRequest does nothing, so the dialog
  // closes only when the caller stops composing it, for example from onContinueClicked. Turning
  // off the platform default width lets the content fill the screen.
  Dialog(
    onDismissRequest = {},
    properties =
      DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
      ),
  ) {
    ThemeContent(true) {
      PartialMissionCompletedContent(
        bonusDollarAmount = bonusDollarAmount,
        remainingSteps = remainingSteps,
        onContinueClicked = onContinueClicked,
      )
    }
  }
}

@Composable
private fun PartialMissionCompletedContent(
  bonusDollarAmount: String,
  remainingSteps: Int,
  onContinueClicked: () -> Unit,
) {
  // Box draws its children in order, so the background image is painted first and the column sits
  // on top of it.
  Box(contentAlignment = Alignment.o()) {
    Image(
      painter = painterResource(R.drawable.partial_mission_completed_background),
      contentDescription = null,
      modifier = Modifier.fillMaxSize(),
      contentScale = ContentScale.b(),
    )

    Column(
      modifier = Modifier.fillMaxSize(),
      horizontalAlignment = Alignment.g(),
    ) {
      // The two weighted spacers split the leftover height 1 to 0.5. With 300 dp spare, 200 dp go
      // above the title and 100 dp below the steps, and everything after the second spacer is
      // pushed to the bottom.
      Spacer(modifier = Modifier.weight(1f))

      Text(
        text = stringResource(R.string.partial_mission_completed_title),
        modifier = Modifier.fillMaxWidth().padding(top = 56.dp),
        textAlign = TextAlign.a(),
        style = MaterialTheme.typography.e().copy(color = Color.g()),
      )

      Steps(
        bonusDollarAmount = bonusDollarAmount,
        remainingSteps = remainingSteps,
        modifier = Modifier.padding(horizontal = 52.dp, vertical = 24.dp),
      )

      Spacer(modifier = Modifier.weight(0.5f))

      // This preview takes no parameters, so it ignores the dialog's bonus and step inputs.
      ChallengesBottomSheetExample()

      Text(
        text = stringResource(R.string.partial_mission_completed_message),
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        textAlign = TextAlign.a(),
        style = MaterialTheme.typography.j().copy(color = Color.g()),
      )

      // The restart button component is reused with Continue text, and its click goes straight to
      // the caller's callback.
      secondaryButtonRestart(
        restartText = stringResource(DesignR.string.button_continue),
        onRestartClick = onContinueClicked,
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 32.dp),
      )
    }
  }
}

// Static sample of the challenges sheet: three uninstalled challenges with growing bonuses.
@Composable
private fun ChallengesBottomSheetExample(modifier: Modifier = Modifier) {
  Column(
    modifier = modifier,
    horizontalAlignment = Alignment.g(),
  ) {
    // The handle icon is drawn over a handle background tinted with the sheet colour, so the
    // handle blends into the sheet column below it.
    Box(contentAlignment = Alignment.e()) {
      Image(
        painter = painterResource(DesignR.drawable.sheet_handle_background),
        contentDescription = null,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.sheetBackground),
      )
      Image(
        painter = painterResource(DesignR.drawable.sheet_handle_icon),
        contentDescription = null,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.j()),
      )
    }

    // Only the top corners are rounded, so the block reads as the top edge of a sheet.
    Column(
      modifier =
        Modifier
          .fillMaxWidth()
          .background(
            MaterialTheme.colorScheme.sheetBackground,
            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
          )
          .padding(16.dp),
    ) {
      Row(
        modifier = modifier,
        verticalAlignment = Alignment.i(),
      ) {
        // Locale.ROOT keeps the upper-casing the same on every device locale, so locale-specific
        // case rules never apply.
        Text(
          text = stringResource(R.string.challenges_title).uppercase(Locale.ROOT),
          style = MaterialTheme.typography.d().copy(color = MaterialTheme.colorScheme.i()),
        )
        // This weighted spacer takes the free width and pushes the badge to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        Box(
          modifier =
            Modifier
              .background(MaterialTheme.colorScheme.n(), CircleShape)
              .padding(horizontal = 8.dp, vertical = 4.dp),
          contentAlignment = Alignment.o(),
        ) {
          Text(
            text = stringResource(R.string.challenges_badge).uppercase(Locale.ROOT),
            style = MaterialTheme.typography.d().copy(color = MaterialTheme.colorScheme.i()),
          )
        }
      }
      Text(
        text = stringResource(R.string.challenges_description),
        modifier = Modifier.padding(top = 10.dp),
        style = MaterialTheme.typography.b().copy(color = MaterialTheme.colorScheme.i()),
      )
      Spacer(modifier = Modifier.height(16.dp))
      // Builds the three cards from the indices 1 to 3, and each index is also passed as the first
      // ChallengeItem argument.
      IntRange(start = 1, endInclusive = 3).map {
        // The bonus grows by 5 per index: 5, 10 and 15 for cards 1, 2 and 3.
        val bonusDollarAmount = 5 * it
        ChallengeCard(
          ChallengeItem(
            it,
            stringResource(R.string.challenge_bonus_label, bonusDollarAmount),
            2000,
            false,
          ),
          InstallState.UNINSTALLED,
        )
        // Spacers go only between cards, so three cards get two 8 dp gaps and there is none after
        // the last card.
        if (it < 3) {
          Spacer(modifier = Modifier.height(8.dp))
        }
      }
    }
  }
}
