package com.seldara.cosmicrewards

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.platform.ViewRootForTest
import android.view.View
import android.view.ViewGroup
import com.seldara.cosmicrewards.activities.main.MainActivity
import java.io.File
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** Boots the real app under Robolectric for a person: the stand-in server, MainActivity, visible texts, PNG.
 *  mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false   [-Dlaunch.out=DIR]
 *  (excluded from the normal test run by the surefire <excludes> in the root pom) */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launch {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule(order = 0) val server = StandInServerRule()

    /** The activity as Android starts it: no compose test rule, so its coroutines run on the main looper as on a device. */
    @Test fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The shell shows nothing until the start destination is known: wait for the first texts.
        var lines = emptyList<String>()
        for (step in 0 until 100) {
            Thread.sleep(20) // background work (network, disk) runs in real time
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            lines = texts(composeRoot(activity.window.decorView)!!)
            if (lines.isNotEmpty()) break
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        lines = texts(composeRoot(activity.window.decorView)!!)
        val out = File(System.getProperty("launch.out", "target/launch"))
        out.mkdirs()
        val view = activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val png = File(out, "screen.png")
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val report = "=== visible texts\n" + lines.joinToString("\n") + "\n=== screenshot ${png.absolutePath} (${bmp.width}x${bmp.height})\n"
        File(out, "texts.txt").writeText(report)
        System.err.print(report) // stderr: still shown under mvn -q
    }

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }

    /** Every node with a text or description, in the order the tree holds them. */
    private fun texts(root: ViewRootForTest): List<String> {
        root.measureAndLayoutForTest() // Robolectric lays out what compose has pending only when it draws
        val lines = mutableListOf<String>()
        for (n in root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)) {
            val texts = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            val desc = n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
            val clickable = n.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick)
            if (texts != null || desc != null) lines += listOfNotNull(texts, desc?.let { "[$it]" }).joinToString(" ") +
                (if (clickable) "  (clickable)" else "") + "  @" + n.boundsInRoot.let { "${it.left.toInt()},${it.top.toInt()}" }
        }
        return lines
    }
}
