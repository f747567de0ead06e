package app.analytics

import androidx.compose.runtime.Composable

/** analytics.trackedClick under the package some callers import it from. */
@Composable
fun trackedClick(targetName: String, onClick: () -> Unit): () -> Unit =
    analytics.trackedClick(targetName = targetName, onClick = onClick)
