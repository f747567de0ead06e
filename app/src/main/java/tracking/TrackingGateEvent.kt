/*
 * Derives a gate-progress event by comparing two snapshots of the same install.
 */
package tracking

import com.seldara.cosmicrewards.core.models.campaign.Install

/** Gate progress reported by the tracker service. */
enum class TrackingGateEvent {
    COMPLETED_GATE,
    COMPLETED_ALL_GATES;

    companion object {
        /**
         * The event between two loads of one install: all gates once allGatesCompleted turns true,
         * one gate when the current gate moves on, otherwise none.
         */
        fun between(previous: Install?, current: Install?): TrackingGateEvent? = when {
            // A missing snapshot gives no event, and finishing all gates takes priority over a
            // single gate step. A null current gate counts as 0, so going from gate null to 2
            // gives COMPLETED_GATE.
            current == null || previous == null -> null
            current.allGatesCompleted && !previous.allGatesCompleted -> COMPLETED_ALL_GATES
            (current.currentGate ?: 0) > (previous.currentGate ?: 0) -> COMPLETED_GATE
            else -> null
        }
    }
}
