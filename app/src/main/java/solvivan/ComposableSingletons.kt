/*
 * Composable lambdas held as object fields, so each is built once and can be passed around as
 * ready-made content. Each feeds sample data from CampaignsGroup.buildGroup or
 * Campaign.buildCampaign into a solvivan composable, so what it draws depends only on those
 * builders. The lambdas share no state and need no call order.
 */
package solvivan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.theme.onErrorColor
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import com.seldara.cosmicrewards.core.models.campaign.buildCampaign
import com.seldara.cosmicrewards.core.models.campaign.buildGroup

internal object ComposableSingletons {
  val lambda1: @Composable () -> Unit =
    @Composable {
      showSolviVanContent(CampaignsGroup.buildGroup())
    }

  /**
   * Has ColumnScope as its receiver, so it can only be invoked inside a Column. It lays out an
   * inner full-width column with 16 dp sides, a 12 dp top and a 16 dp bottom.
   */
  val lambda2: @Composable ColumnScope.() -> Unit =
    @Composable {

      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(
            start = 16.dp,
            top = 12.dp,
            end = 16.dp,
            bottom = 16.dp
          ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // A 40 by 4 dp bar tinted with the theme's onErrorColor; clip comes before background, so
        // the fill takes the 4 dp rounded corners.
        Spacer(
          Modifier
            .height(4.dp)
            .width(40.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(color = MaterialTheme.colorScheme.onErrorColor)
        )

        Spacer(
          modifier = Modifier.height(16.dp),
        )

        // Two Game modes built from campaigns 5 and 6; each mode's route is its campaign's id.
        val campaigns = listOf(
          GameMode.Game(Campaign.buildCampaign(5)),
          GameMode.Game(Campaign.buildCampaign(6)),
        )

        showChallengeInProgressSheetItem(
          gameModes = campaigns,
        )
      }

    }


  /**
   * Draws the same content as lambda1.
   */
  internal val lambda3: @Composable () -> Unit =
    @Composable {
      showSolviVanContent(CampaignsGroup.buildGroup())
    }


  /**
   * Passes the fixed sample values 5 and 2 to the progress bar.
   */
  internal val lambda4: @Composable () -> Unit =
    @Composable {
      showChallengeProgressBar(5, 2)
    }
}
