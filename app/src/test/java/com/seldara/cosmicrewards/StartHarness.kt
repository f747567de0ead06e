package com.seldara.cosmicrewards

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.di.StorageEntryPoint
import com.seldara.cosmicrewards.activities.main.MainActivity
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.TokenDao

/**
 * Starts the app as Android does (MainActivity, no compose test rule: the splash screen waits on the
 * shell's start destination, which its coroutines resolve on the main looper as on a device), and
 * reads and taps what is on screen through the semantics of every window.
 */
class StartHarness {
    val controller by lazy { Robolectric.buildActivity(MainActivity::class.java) }

    val tokenDao: TokenDao by lazy {
        EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext<CosmicRewardsApplication>(), StorageEntryPoint::class.java).tokenDao()
    }

    fun start(): MainActivity = controller.setup().get()

    /** Ends the activity and runs its last frames, so no frame stays scheduled for the next test. */
    fun finish() {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets background work (network, disk) run in real time and the main looper run what it posted. */
    fun settle(steps: Int = 5) = repeat(steps) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    fun nodes(): List<SemanticsNode> =
        WindowManagerGlobal.getInstance().viewRootNames
            .flatMap { name -> composeRoots(WindowManagerGlobal.getInstance().getRootView(name)) }
            // Under Robolectric the window has no valid surface, so no draw pass runs, and Compose lays out what changed
            // (and composes lazy-list items) in that pass: lay out here, as the compose test rule does before it reads.
            .onEach { root -> root.measureAndLayoutForTest() }
            .flatMap { root -> root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    fun texts(): List<String> = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    fun waitFor(what: String, timeoutSteps: Int = 200, condition: () -> Boolean): Unit {
        repeat(timeoutSteps) {
            settle(1)
            if (condition()) return
        }
        throw AssertionError("$what never happened; on screen: ${texts()}")
    }

    fun waitForText(text: String): List<String> {
        waitFor("\"$text\" showing") { text in texts() }
        return texts()
    }

    /** Taps the node that shows [text], or the nearest clickable node around it. */
    fun click(text: String) {
        val node = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        var target: SemanticsNode? = node
        while (target != null && SemanticsActions.OnClick !in target.config) target = target.parent
        checkNotNull(target) { "nothing clickable around \"$text\"" }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> =
        listOfNotNull(view as? ViewRootForTest) + ((view as? ViewGroup)?.let { group ->
            (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) }
        } ?: emptyList())

    /** Taps the [index]-th node (in tree order) that shows [text], or the nearest clickable node around it. */
    fun click(text: String, index: Int) {
        var target: SemanticsNode? = nodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }[index]
        while (target != null && SemanticsActions.OnClick !in target.config) target = target.parent
        checkNotNull(target) { "nothing clickable around \"$text\"" }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }
}
