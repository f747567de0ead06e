/*
 * Starts MainActivity with native graphics on a 360x640 dp xhdpi screen against the server rule
 * and waits for the first texts. It then writes a report of what the Compose semantics tree shows,
 * plus a screenshot, into a directory. Each node with text or a content description becomes one
 * line: its texts joined, its description in brackets, a clickable mark and its top-left corner in
 * root coordinates. The report goes to texts.txt and stderr, and the decor view is drawn into
 * screen.png.
 */
package com.seldara.cosmicrewards

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    /**
     * Order 0 makes the server rule the outermost rule.
     */
    @get:Rule(order = 0) val server = StandInServerRule()

    /** The activity as Android starts it (see [StartHarness]). */
    @Test fun launch() {
        val app = StartHarness()
        val activity = app.start()
        // The shell shows nothing until the start destination is known: wait for the first texts.
        app.waitFor("the first screen") { app.texts().isNotEmpty() }
        app.settle(10)
        val lines = app.nodes().mapNotNull { n ->
            val texts = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            val desc = n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
            val clickable = n.config.contains(SemanticsActions.OnClick)
            // Nodes with neither text nor a content description give no line.
            if (texts == null && desc == null) null
            else listOfNotNull(texts, desc?.let { "[$it]" }).joinToString(" ") +
                (if (clickable) "  (clickable)" else "") + "  @" + n.boundsInRoot.let { "${it.left.toInt()},${it.top.toInt()}" }
        }
        // Defaults to target/launch when no launch.out system property is set; mkdirs creates any
        // missing parents.
        val out = File(System.getProperty("launch.out", "target/launch"))
        out.mkdirs()
        val view = activity.window.decorView
        // The bitmap is sized to the decor view as laid out, with four bytes per pixel.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val png = File(out, "screen.png")
        // PNG is lossless, so the quality value 100 has no effect on the output.
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val report = "=== visible texts\n" + lines.joinToString("\n") + "\n=== screenshot ${png.absolutePath} (${bmp.width}x${bmp.height})\n"
        File(out, "texts.txt").writeText(report)
        System.err.print(report) // stderr: still shown under mvn -q
    }
}
