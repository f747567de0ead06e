/*
 * Lays out a two-line label beside a switch, with the whole row centred vertically. The caller
 * owns the checked state: each toggle arrives through onToggled, and the row shows the new state
 * only when the caller passes the new checked value back.
 */
package app.designsystem.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.design.component.CosmicSwitch

/** A title and subtitle with a switch at the end; [tag] marks the switch for tests. */
@Composable
fun SwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    onToggled: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    tag: String? = null,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) measures the switch and spacer first, so a long title wraps instead of
        // pushing the switch off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.subtitle1)
            Text(text = subtitle, style = MaterialTheme.typography.caption)
        }
        Spacer(modifier = Modifier.width(16.dp))
        CosmicSwitch(
            checked = checked,
            onCheckedChange = onToggled,
            modifier = if (tag != null) Modifier.testTag(tag) else Modifier,
        )
    }
}
