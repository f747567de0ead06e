/*
 * Shows a scrolling debug list: one text block of the device's build values, then one tappable row
 * per entry of debugGamePackages, in list order. Tapping a row tries to start that package's
 * launch activity.
 */
package debug

import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * The drawer's Debug destination (DebugRoute): the device's build data and the test games, as the
 * Fragment-era debug screen showed them. Tapping a game opens it when it is installed.
 */
@Composable
fun DebugScreen() {
    val context = LocalContext.current
    LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        item { Text(text = deviceInfo(), style = MaterialTheme.typography.body2) }
        items(debugGamePackages) { packageName ->
            Text(
                text = packageName,
                modifier = Modifier
                    .clickable {
                        // getLaunchIntentForPackage returns null when the package isn't installed
                        // or has no launcher activity, so the let skips startActivity and the tap
                        // does nothing.
                        context.packageManager.getLaunchIntentForPackage(packageName)?.let(context::startActivity)
                    }
                    .padding(vertical = 8.dp),
            )
        }
    }
}

/**
 * Builds seven labelled lines from android.os.Build, each ending in a space and a newline, all
 * shown together as one Text.
 */
private fun deviceInfo(): String = buildString {
    append("Manufacture: " + Build.MANUFACTURER + " \n")
    append("Brand: " + Build.BRAND + " \n")
    append("Model: " + Build.MODEL + " \n")
    append("Device: " + Build.DEVICE + " \n")
    append("Version Code release: " + Build.VERSION.RELEASE + " \n")
    append("SDK: " + Build.VERSION.SDK_INT + " \n")
    append("Changelist/Build ID: " + Build.ID + " \n")
}

/**
 * Sets the order of the game rows; whether a package is installed is only checked when its row is
 * tapped.
 */
private val debugGamePackages = listOf(
    "com.redlinegames.attackhole",
    "merge.clash",
    "com.leftover.CoinDozer",
    "com.unicostudio.sudoku",
    "com.murka.solitaire.play.klondike",
)
