/*
 * Holds reusable Compose lambdas for the main campaign screen: small loading indicators and
 * spacers, plus sample renderings of the screen content. The sample lambdas build fixed campaign
 * data with createGroup and createCampaigns, wrap it in a UiState, and pass it to
 * MainLanraTixScreenContent or CampaignsGroupRow with a no-op action handler, so nothing they
 * render can send an event.
 */
package lanratix

import app.lanratix.LanraTixCampaign
import app.lanratix.LanraTixCampaignsGroup
import app.lanratix.createCampaigns
import app.lanratix.createGroup
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas of the main content locking screen; the last four render it with sample data.
object MainLanraTixComposables {
    /**
     * Fills the available width and centres the spinner both ways inside the Box.
     */
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }

    /**
     * Size is applied before padding, so the 16dp top inset is taken from inside the 28dp box,
     * which leaves 12dp of height for the spinner.
     */
    val paddedDividerContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressIndicator(modifier = Modifier.size(28.dp).padding(top = 16.dp))
    }

    /**
     * A fixed 32dp vertical gap for use as a lazy list item.
     */
    val lazyItemSpacerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    /**
     * Draws the same thing as paddedDividerContent.
     */
    val animatedDividerContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressIndicator(modifier = Modifier.size(28.dp).padding(top = 16.dp))
    }

    val listItemSpacerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    /**
     * Uses the non-V2 path: three groups of three campaigns each, nine campaigns in all, passed
     * directly as campaignsGroups.
     */
    val cardListContent: @Composable () -> Unit = {
        val content = List(3) { _ ->
            LanraTixCampaignsGroup.createGroup(
                campaigns = LanraTixCampaign.createCampaigns(3)
            )
        }
        MainLanraTixScreenContent(
            uiState = UiState(campaignsGroups = content),
            onAction = {}
        )
    }

    /**
     * The same three-by-three data as cardListContent, but with the V2 flag on and the groups
     * wrapped in the default orientation.
     */
    val cardListWithPaddingContent: @Composable () -> Unit = {
        val content = List(3) { _ ->
            LanraTixCampaignsGroup.createGroup(
                campaigns = LanraTixCampaign.createCampaigns(3)
            )
        }
        MainLanraTixScreenContent(
            uiState = UiState(
                isLanraTixV2 = true,
                campaignsOrientation = LanraTixV2State.CampaignsOrientationDefault(
                    groups = content,
                )
            ),
            onAction = {}
        )
    }

    val lazyItemsContent: @Composable () -> Unit = {
        // Flat list orientation: three campaigns with no grouping.
        val content = LanraTixCampaign.createCampaigns(3)
        MainLanraTixScreenContent(
            uiState = UiState(
                isLanraTixV2 = true,
                campaignsOrientation = LanraTixV2State.CampaignsOrientationList(
                    campaigns = content,
                )
            ),
            onAction = {}
        )
    }

    /**
     * Renders one group row built from createGroup's default arguments, not the whole screen.
     */
    val loadingIndicatorContent: @Composable () -> Unit = {
        val group = LanraTixCampaignsGroup.createGroup()
        CampaignsGroupRow(
            group = group,
            onAction = {}
        )
    }
}
