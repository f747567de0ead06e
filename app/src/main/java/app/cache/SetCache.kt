package app.cache

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

// Holds null unless a value is provided further up the composition
val LocalSetCache: ProvidableCompositionLocal<Set<Any>?> = staticCompositionLocalOf(EmptySetSupplier)
