/*
 * Reads the current window's bounds and its insets, as WindowInsetsCompat, through WindowManager.
 */
package app.window

import android.content.Context
import android.graphics.Rect
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

object WindowMetrics {
    /**
     * currentWindowMetrics needs API 30 or later.
     */
    fun bounds(context: Context): Rect = context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.bounds

    fun windowInsets(context: Context): WindowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(
        context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.windowInsets,
    )
}
