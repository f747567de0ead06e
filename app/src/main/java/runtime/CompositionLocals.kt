package runtime

/** Compose's composition local, under the package app/image/CompositionDefaults.kt imports it from. */
typealias ProvidableCompositionLocal<T> = androidx.compose.runtime.ProvidableCompositionLocal<T>

/** Compose's compositionLocalOf with its default policy, under the same package. */
fun <T> compositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    androidx.compose.runtime.compositionLocalOf(defaultFactory = defaultFactory)
