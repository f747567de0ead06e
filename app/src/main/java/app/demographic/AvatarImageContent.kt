/*
 * Shows one avatar from the UI state as a circular, cropped image that loads asynchronously and
 * fills its container.
 */
package app.demographic

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.designsystem.utils.WindowSizeClass
import app.ui.util.getTitleForWindowType
import coil.compose.AsyncImage

private class AvatarImageContent(
    private val uiState: DemographicUiState,
    private val avatarIndex: Int,
    private val windowSizeClass: WindowSizeClass
) {
    @Composable
    fun drawAvatar(scope: AnimatedVisibilityScope) {
        // The model is the avatar's image set resolved for the current window height class, and it
        // is null when imgSet is null. A null contentDescription makes accessibility services
        // treat the image as decorative.
        AsyncImage(
            model = uiState.avatarList[avatarIndex]
                .imgSet
                ?.getTitleForWindowType(
                    windowSizeClass.getHeightSizeClass(),
                ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(Color.Transparent),
            contentScale = ContentScale.Crop
        )
    }
}
