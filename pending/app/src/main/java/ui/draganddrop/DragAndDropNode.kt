package ui.draganddrop

import androidx.compose.ui.node.A0_2
import androidx.compose.ui.node.B0_2
import androidx.compose.ui.node.k_2
import androidx.compose.ui.node.z0_2
import ui.draganddrop.b_2
import ui.draganddrop.d_2
import ui.draganddrop.f_2
import ui.draganddrop.g_2
import ui.draganddrop.i_2

internal class DragAndDropNode(
    private val eventHandler: (b_2) -> g_2?
) : e0.i_2.c_2(),
    A0_2,
    d_2 {

    /**
     * Holds a reference to the current [d_2].
     */
    private var target: d_2? = null

    /**
     * The target returned by [eventHandler] for the current drag and drop session.
     */
    private var selfReference: g_2? = null

    /**
     * Asks the [eventHandler] of this node and of its attached descendants for a target.
     * Every node that gets one is registered with the drag and drop manager.
     * Returns whether any node got a target.
     */
    fun startDragSession(event: b_2): Boolean {
        // This stays true once any visited node gets a target.
        var isValidSession = false
        f_2.c(this@DragAndDropNode) {
            if (it.R1()) {
                // Only q0 and V1 clear selfReference. A leftover value means the previous session
                // did not end through either of them.
                if (it.selfReference != null) x0.a_2.b(
                    "DragAndDropTarget self reference must be null at " +
                        "the start of a drag and drop session"
                )
                val dragAndDropTarget = it.eventHandler(event)
                it.selfReference = dragAndDropTarget
                val isNewSessionValid = it.selfReference != null
                if (isNewSessionValid) {
                    k_2.n(this@DragAndDropNode)
                        .dragAndDropManager
                        .b(it)
                }
                // Traversal continues after a match, so every attached descendant is asked and
                // registered, not just the first one.
                isValidSession = isValidSession || isNewSessionValid
                z0_2.ContinueTraversal
            } else {
                // A node that fails R1() is not asked, and neither is any node below it.
                z0_2.SkipSubtreeAndContinueTraversal
            }
        }
        return isValidSession
    }

    override fun N(): Any = Uninitialized

    override fun H0(event: b_2) {
        val currentTarget = target
        val nextTarget = if (
            currentTarget != null && f_2.a(currentTarget, i_2.a(event))
        ) {
            // we have a target and the node's bounds contains the drag point.
            // current target will continue to receive events
            currentTarget
        } else {
            // we are either at the start of the drag or the drag point is out
            // of the previous target's bounds. We search the descendants
            // for the next appropriate target.
            var newTarget: A0_2? = null
            // Without this check newTarget stays null, and the branches below then treat an
            // existing target as left.
            if (a1().R1()) {
                B0_2.f(this) {
                    if (
                        k_2.n(this)
                            .dragAndDropManager
                            .a(it) &&
                        f_2.a(it, i_2.a(event))
                    ) {
                        // the first matching node wins, stop the traversal
                        newTarget = it
                        z0_2.CancelTraversal
                    } else {
                        z0_2.ContinueTraversal
                    }
                }
            }
            newTarget as d_2?
        }
        // A target was found while there was none before: enter it and leave the selfReference.
        if (nextTarget != null && currentTarget == null) {
            f_2.b(nextTarget, event)
            selfReference?.M(event)
        } else if (nextTarget == null && currentTarget != null) {
            selfReference?.let { f_2.b(it, event) }
            currentTarget.M(event)
        } else if (nextTarget != currentTarget) {
            if (nextTarget != null) {
                f_2.b(nextTarget, event)
            }
            if (currentTarget != null) {
                currentTarget.M(event)
            }
        } else {
            if (nextTarget != null) {
                nextTarget.H0(event)
            } else selfReference?.H0(event)
        }
        // This is stored only after dispatch, so the checks above always compare against the
        // previous event's target.
        target = nextTarget
    }

    /**
     * Delegates to the current target, or to [selfReference] when there is no target.
     */
    override fun p1(event: b_2): Boolean {
        val currentTarget = target
        if (currentTarget == null) {
            // Returns false when there is neither a target nor a selfReference.
            return selfReference?.p1(event) ?: false
        } else {
            return currentTarget.p1(event)
        }
    }

    /**
     * Dispatches the event to [selfReference] and to the current target, then clears the target.
     */
    override fun M(event: b_2) {
        selfReference?.M(event)
        target?.M(event)
        // With the target cleared, the next H0 searches the descendants again.
        target = null
    }

    /**
     * Dispatches the event to [selfReference], or to the current target when there is no
     * [selfReference].
     */
    override fun D1(event: b_2) {
        selfReference?.let {
            it.D1(event)
        } ?: target?.D1(event)
    }

    /**
     * Dispatches the event to [selfReference], or to the current target when there is no
     * [selfReference].
     */
    override fun y1(event: b_2) {
        selfReference?.let {
            it.y1(event)
        } ?: target?.y1(event)
    }

    /**
     * Dispatches the event to the [selfReference] of this node and of its attached descendants
     * and clears their session state.
     */
    override fun q0(event: b_2) {
        // This walks the same subtree as startDragSession, so every node registered there is
        // reset. A new session's precondition then holds again.
        f_2.c(this) {
            if (!it.a1().R1()) {
                z0_2.SkipSubtreeAndContinueTraversal
            } else {
                it.selfReference?.q0(event)
                it.selfReference = null
                it.target = null
                z0_2.ContinueTraversal
            }
        }
    }

    /**
     * Clears the state without dispatching any event.
     */
    override fun V1() {
        selfReference = null
        target = null
    }

    companion object {
        private object Uninitialized
    }
}
