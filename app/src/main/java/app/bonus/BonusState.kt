/*
 * Two outcomes for a bonus: a message with a stardust amount, or none.
 */
package app.bonus

sealed interface BonusState {
    data class UserBonus(val text: String, val stardustAmount: Long) : BonusState
    data object NoBonusAvailable : BonusState
}
