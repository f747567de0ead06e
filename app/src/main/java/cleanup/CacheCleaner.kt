/*
 * Deletes each entry in the cache but keeps the folder itself; a null listing is skipped.
 */
package cleanup

import android.content.Context

/** Empties the app's cache folder (downloaded images and other cached files). */
object CacheCleaner {
    fun clear(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
