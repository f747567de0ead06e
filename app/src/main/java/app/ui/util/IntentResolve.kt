package app.ui.util

import android.content.Context
import android.content.Intent

/** Whether some activity on the device can handle this intent. */
fun Intent.canResolve(context: Context): Boolean = resolveActivity(context.packageManager) != null
