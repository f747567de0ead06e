package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.earning.InstallState
import model.ChallengeItem

/**
 * One challenge: its title and the stardust it pays, on a rounded surface. A challenge that is done, or whose game
 * is not installed yet, is drawn faded.
 */
@Composable
fun ChallengeCard(item: ChallengeItem, installState: InstallState, modifier: Modifier = Modifier) {
    val active = !item.isCompleted && installState == InstallState.COMPLETED
    val contentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = if (active) 1f else 0.6f)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = item.title, style = MaterialTheme.typography.bodyMedium.copy(color = contentColor))
        }
        Text(text = item.stardust.toString(), style = MaterialTheme.typography.labelLarge.copy(color = contentColor))
    }
}
