package campaign.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.typographyFor
import resources.StringIds

// Shared composable lambdas used by the campaign info row and its previews
object CampaignInfoRowSingletons {
    @JvmField
    var infoTextLambda: @Composable () -> Unit = {
        Text(
            stringResource(StringIds.campaignInfoLabel),
            style = typographyFor(MaterialTheme.typography).copy(
                color = MaterialTheme.colors.k(),
                fontWeight = FontWeight.Companion.a()
            )
        )
    }

    fun getInfoTextLambda(): @Composable () -> Unit = infoTextLambda

    @JvmField
    var titleLambda: @Composable () -> Unit = {
        CampaignInfoRow("Star Realm: Empire Battles", 4, "")
    }

    fun getTitleLambda(): @Composable () -> Unit = titleLambda

    /**
     * getTitleLambda() runs each time this lambda composes, so a reassigned titleLambda shows up
     * here too.
     */
    @JvmField
    var spacerLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.width(290.dp).padding(20.dp),
            content = getTitleLambda()
        )
    }

    /**
     * The box is fixed at 378 dp wide with 20 dp padding, leaving 338 dp for the compact row.
     */
    @JvmField
    var cardTitleLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier.background(Color.Companion.c()).width(378.dp).padding(20.dp),
            contentAlignment = Alignment.Companion.o()
        ) {
            CompactCampaignInfoRow("Star Realm: Empire Battles Battles", 4, "")
        }
    }

    /**
     * Shows the placeholder row on a coloured background, with no title or count.
     */
    @JvmField
    var columnLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier.background(Color.Companion.g()),
            contentAlignment = Alignment.Companion.o()
        ) {
            CampaignInfoRowPlaceholder()
        }
    }
}
