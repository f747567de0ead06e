package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import loader.ImageLoaderFactory
import loader.ImageState
import runtime.ProvidableCompositionLocal
import runtime.compositionLocalOf

/**
 * A value class over the local, whose default yields null until a value is provided higher in the
 * composition.
 */
@JvmInline
value class CompositionDefaults(
    private val delegate: ProvidableCompositionLocal<ImageState?> = compositionLocalOf { null },
) {
    // Falls back to the context's image loader when none is provided.
    val current: ImageState
        @Composable
        get() = delegate.current ?: ImageLoaderFactory.imageLoader(LocalContext.current)
}
