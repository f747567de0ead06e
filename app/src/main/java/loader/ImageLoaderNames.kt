/*
 * Two aliases exposing Coil's ImageLoader and its Coil singleton holder under this package.
 */
package loader

/*
 * Coil's names as app/image/CompositionDefaults.kt and CacheEntryKey.kt import them: the image loader, and Coil's
 * singleton holder, whose imageLoader(context) gives the app's loader when no composition provides one.
 */
typealias ImageState = coil.ImageLoader
typealias ImageLoaderFactory = coil.Coil
