/*
 * Listens for newly installed packages once register is called, and passes each package name to
 * the callback.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/** Calls onPackageAdded with the package name of each package added while registered. */
class PackageAddedReceiver(
    private val onPackageAdded: (String) -> Unit,
) : BroadcastReceiver() {

    fun register(context: Context) {
        // Package broadcasts carry a package: URI, so without this data scheme the filter matches
        // nothing.
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != Intent.ACTION_PACKAGE_ADDED) return
        // The package name is the URI's scheme-specific part, so package:com.example.app yields
        // com.example.app. An intent without data is ignored.
        intent.data?.schemeSpecificPart?.let(onPackageAdded)
    }
}
