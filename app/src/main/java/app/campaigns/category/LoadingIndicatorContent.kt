/*
 * Fills the available space and centers a circular progress indicator tagged "loading_tag" for
 * tests. As an extension on AnimatedVisibilityScope, it needs that scope as its receiver, as
 * inside AnimatedVisibility content.
 */
package app.campaigns.category

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
fun AnimatedVisibilityScope.LoadingIndicatorContent() {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center)
                .testTag("loading_tag")
        )
    }
}
