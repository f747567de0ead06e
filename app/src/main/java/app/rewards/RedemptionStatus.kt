/*
 * The rewards mapper matches these names ignoring case and falls back to PENDING.
 */
package app.rewards

/**
 * State of a redemption as the server names it.
 */
enum class RedemptionStatus {
    PENDING,
    APPROVED,
    REJECTED,
    FAILED,
}
