package local

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.designsystem.utils.WindowSizeClass
import event.EventHandler

/** The host's event handler (the shell provides MainActivity's); Resume does nothing by default. */
val LocalEventHandler: ProvidableCompositionLocal<EventHandler> = staticCompositionLocalOf { EventHandler { } }

/** The shell's window size class (app.locals) under the package the permissions screen imports it from. */
val LocalWindowSizeClass: ProvidableCompositionLocal<WindowSizeClass> get() = app.locals.LocalWindowSizeClass
