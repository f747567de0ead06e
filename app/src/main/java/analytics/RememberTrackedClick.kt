package analytics

import androidx.compose.runtime.Composable

/** trackedClick under the name the permissions screen uses: the click, reported as a tap on targetName. */
@Composable
fun rememberTrackedClick(targetName: String, onClick: () -> Unit): () -> Unit =
    trackedClick(targetName = targetName, onClick = onClick)
