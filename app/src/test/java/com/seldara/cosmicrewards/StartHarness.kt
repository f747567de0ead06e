/*
 * Starts MainActivity through a Robolectric activity controller and drives it by reading and
 * acting on compose semantics. start gives WorkManager a fresh instance for this test's
 * application before setting up the activity. settle and waitFor alternate short real-time sleeps,
 * which let background work finish, with advances of the main looper's virtual clock. nodes finds
 * every compose root in every window registered with WindowManagerGlobal, lays them out, and
 * gathers their unmerged semantics nodes. Taps call a node's OnClick action, or its nearest
 * ancestor's, then settle. Gestures and key events go to the root views directly. finish must run
 * after each test.
 */
package com.seldara.cosmicrewards

import android.os.Looper
import android.view.KeyEvent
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
import androidx.work.impl.WorkManagerImpl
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
    /**
     * Lazy, so the controller is built on first use by start() or finish(), one per harness.
     */
    val controller by lazy { Robolectric.buildActivity(MainActivity::class.java) }

    /**
     * The same graph's TokenDao that the app uses; JourneyBase.recordInstall takes its default
     * token from it.
     */
    val tokenDao: TokenDao by lazy {
        EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext<CosmicRewardsApplication>(), StorageEntryPoint::class.java).tokenDao()
    }

    fun start(): MainActivity {
        // WorkManager keeps one instance per process: give this test's application (and its Hilt graph) a fresh one.
        val app = ApplicationProvider.getApplicationContext<CosmicRewardsApplication>()
        // Done before setup(), so anything the activity's creation asks of WorkManager gets this
        // instance.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
        // setup() takes the activity through create, start, postCreate, resume and visible; get()
        // returns it.
        return controller.setup().get()
    }

    /** Ends the activity and runs its last frames, so no frame stays scheduled for the next test. */
    fun finish() {
        // Takes the activity back through the lifecycle in reverse order of setup().
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets background work (network, disk) run in real time and the main looper run what it posted. */
    fun settle(steps: Int = 5) = repeat(steps) {
        // Real time for background threads, which the looper's virtual clock does not move.
        Thread.sleep(20)
        // Advances the paused looper by 100 ms and runs what falls due, so delayed posts such as
        // animation frames or timeouts fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Every window registered with WindowManagerGlobal counts, so dialogs and popups are searched
     * as well as the activity's window.
     */
    private fun roots(): List<ViewRootForTest> =
        WindowManagerGlobal.getInstance().viewRootNames.flatMap { name -> composeRoots(WindowManagerGlobal.getInstance().getRootView(name)) }

    /**
     * Unmerged nodes, so text is matched on the node that carries it, and tap then climbs to
     * whatever is clickable.
     */
    fun nodes(): List<SemanticsNode> =
        roots()
            // As the compose test rule does before it reads: lay out what changed since the last frame.
            .onEach { root -> root.measureAndLayoutForTest() }
            .flatMap { root -> root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    /**
     * Nodes without text give null and then an empty list; a node with several text entries
     * contributes one string per entry.
     */
    fun texts(): List<String> = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Settles until [condition] holds; gives up after [timeoutSteps] steps and 30 s of real time (a busy machine is slow). */
    fun waitFor(what: String, timeoutSteps: Int = 200, condition: () -> Boolean): Unit {
        // Thirty seconds of wall time, checked together with the step count below.
        val deadline = System.currentTimeMillis() + 30_000
        var steps = 0
        // The loop goes on while either budget is left, so it gives up only after at least 200
        // steps and at least 30 s. At about 20 ms of sleep per step, 200 steps take a little over
        // 4 s, so on a fast machine the deadline decides.
        while (steps++ < timeoutSteps || System.currentTimeMillis() < deadline) {
            // One step is a 20 ms real sleep and 100 ms of looper time.
            settle(1)
            if (condition()) return
        }
        // AssertionError makes JUnit report a failure, with the texts on screen when it gave up.
        throw AssertionError("$what never happened; on screen: ${texts()}")
    }

    fun waitForText(text: String): List<String> {
        // The quotes in the description only make the failure message readable.
        waitFor("\"$text\" showing") { text in texts() }
        // Reads the screen again after the wait, so callers can assert on other texts shown at
        // that point.
        return texts()
    }

    /** Taps the [index]-th node (in tree order) that shows [text], or the nearest clickable node around it. */
    fun click(text: String, index: Int = 0) = tap("\"$text\"", nodes().filter(shows(text))[index])

    /**
     * Depth-first: a view that is a compose root is kept, and its children are still searched for
     * more roots.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> =
        listOfNotNull(view as? ViewRootForTest) + ((view as? ViewGroup)?.let { group ->
            (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) }
        } ?: emptyList())

    /** Which "See all" on screen belongs to [group]: the rows show their title, then "See all". */
    fun seeAllOf(group: String): Int = texts().let { it.subList(0, it.indexOf(group)).count { t -> t == "See all" } }

    /** Taps the last node that shows [text] (the top window's, e.g. a dialog's button over a drawer item of the same text). */
    fun clickLast(text: String) = clickWhere("\"$text\"", shows(text))

    /** Taps the last node that [matches] (e.g. by content description or test tag), or the nearest clickable node around it. */
    fun clickWhere(what: String, matches: (SemanticsNode) -> Boolean) = tap(what, nodes().last(matches))

    /** Taps the [index]th node carrying test tag [tag]. */
    fun clickTagged(tag: String, index: Int = 0) =
        tap("tag $tag", nodes().filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }[index])

    /**
     * Compares each text entry of the node exactly; substrings do not match.
     */
    private fun shows(text: String): (SemanticsNode) -> Boolean =
        { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    private fun tap(what: String, node: SemanticsNode) {
        var target: SemanticsNode? = node
        // Climbs parents until one has an OnClick action, e.g. from a Text up to the clickable
        // card around it.
        while (target != null && SemanticsActions.OnClick !in target.config) target = target.parent
        // Calls the click action directly rather than dispatching a touch; action!! throws if the
        // action has no lambda.
        checkNotNull(target) { "nothing clickable around $what" }.config[SemanticsActions.OnClick].action!!.invoke()
        // Settles for the default 5 steps, so the effects of the click are on screen before the
        // next read.
        settle()
    }

    /** Presses the back key on the top window, as a device's back button does. */
    fun pressBack() {
        // The last registered root is taken as the top window, e.g. a dialog over the activity.
        val top = WindowManagerGlobal.getInstance().let { it.getRootView(it.viewRootNames.last()) }
        // Sends a down then an up, which together make one key press.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        settle()
    }

    /** Drags the row that shows [text] from its right edge to its left, as a finger would. */
    fun swipeAway(text: String) {
        // A row that has just come in (the list animates inserts) has no size until its first layout.
        waitFor("\"$text\" laid out") { nodes().any { shows(text)(it) && it.boundsInRoot.height > 0f } }
        // Pairs each node with its root, so the touches below go to the view of the window that
        // holds the row.
        val (root, node) = roots()
            .flatMap { root -> root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).map { root to it } }
            .first { (_, n) -> shows(text)(n) }
        // Bounds are in the root view's coordinates, the same ones the touch events below use.
        val bounds = node.boundsInRoot
        val y = bounds.center.y
        // Every event of the gesture shares this down time, while each event's time is the current
        // uptime.
        val start = android.os.SystemClock.uptimeMillis()
        val width = root.view.width.toFloat()
        // The drag reaches the row through coroutines on the main looper: run them between the moves.
        fun event(action: Int, x: Float) {
            val finger = android.view.MotionEvent.PointerProperties().apply { id = 0; toolType = android.view.MotionEvent.TOOL_TYPE_FINGER }
            val at = android.view.MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f }
            // One pointer, meta and button state 0, precision 1, device 0, edge flags 0,
            // touchscreen source, flags 0; the event is recycled once dispatched.
            android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(), action, 1, arrayOf(finger), arrayOf(at),
                0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0)
                .also { root.view.dispatchTouchEvent(it); it.recycle() }
            // 16 ms per event, about one frame, so each move is handled before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        // From 90% to 10% of the width: inside the row whatever the list's side padding.
        event(android.view.MotionEvent.ACTION_DOWN, width * 0.9f)
        (1..10).forEach { event(android.view.MotionEvent.ACTION_MOVE, width * (0.9f - it * 0.08f)) }
        event(android.view.MotionEvent.ACTION_UP, width * 0.1f)
        // Lets the dismissal run to the end before the caller checks the list.
        settle()
    }

    /** Scrolls the on-screen list (not the closed drawer's) down until [text] shows. */
    fun scrollTo(text: String) {
        // At most 20 scrolls of 300 px each before waiting for the text.
        repeat(20) {
            if (text in texts()) return
            // Scrollable nodes whose left edge is off-screen (negative) are left out, and the
            // tallest remaining one is taken as the list.
            val list = nodes().filter { SemanticsActions.ScrollBy in it.config && it.boundsInRoot.left >= 0f }
                .maxByOrNull { it.boundsInRoot.height }
            // Fails if nothing on screen can scroll; (0f, 300f) scrolls 300 px down.
            checkNotNull(list) { "nothing to scroll for \"$text\"" }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300f)
            // Two settle steps, so the newly shown rows are composed before the next check.
            settle(2)
        }
        // After 20 scrolls without the text, this waits a while longer and then fails with the
        // texts on screen.
        waitForText(text)
    }
}
