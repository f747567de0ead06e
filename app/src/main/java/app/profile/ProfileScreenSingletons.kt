/*
 * Holds ready-made composable lambdas as single shared instances for the profile screen. These are
 * fixed spacers and an empty-earnings item for a lazy list, a text renderer for an animated
 * amount, and a full-width block that draws ProfileScreenContent from sample state with a
 * do-nothing event handler.
 */
package app.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.designsystem.utils.WindowSizeClass
import app.earning.Profile
import app.earning.UserEarning
import app.earning.create
import app.earning.createUserEarning
import app.ui.utils.fromScreenSize

internal object ProfileScreenSingletons {
      /**
       * The first two lambdas are identical 24dp vertical gaps, and the third is a 16dp gap.
       */
      @JvmField
      val lambda1: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(24.dp)) }

      @JvmField
      val lambda2: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(24.dp)) }

      @JvmField
      val lambda3: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(16.dp)) }

      /**
       * Used as a lazy-list item when there are no earnings to list.
       */
      @JvmField
      val lambda4: @Composable LazyItemScope.() -> Unit = { showUserEarningsEmpty() }

      /**
       * Draws whatever string the surrounding AnimatedContent passes for its current target, in
       * headlineLarge with the theme's primary color.
       */
      @JvmField
      val lambda5: @Composable AnimatedContentScope.(String) -> Unit = { targetAmount ->
            Text(
                  text = targetAmount,
                  style = MaterialTheme.typography.headlineLarge.copy(color = MaterialTheme.colorScheme.primary),
            )
      }

      @JvmField
      val lambda6: @Composable (() -> Unit) = {
            Box(
                  modifier =
                        Modifier
                              .background(MaterialTheme.colorScheme.background)
                              .fillMaxWidth(),
            ) {
                  // Sample profile with a stardust balance of 10.
                  val profile = Profile.create(stardustBalance = 10)
                  // Builds three earnings whose ids are "1", "2" and "3".
                  val earnings = (1..3).map { UserEarning.createUserEarning(id = it.toString()) }
                  val referralLink = "referral.link/123"
                  val uiState =
                        ProfileUiState(
                              profile = profile,
                              userEarnings = earnings,
                              referralLink = referralLink,
                              isReferralLinkVisible = true,
                        )
                  // Reads the size class from the current screen size, so the layout branch it
                  // picks depends on the device it runs on.
                  val windowSizeClass = WindowSizeClass.fromScreenSize()
                  // Ignores every event, so taps in this rendering change nothing.
                  val onEvent = { _: ProfileEvent -> }
                  ProfileScreenContent(uiState, windowSizeClass, onEvent)
            }
      }
}
