/*
 * Two onboarding flow variants; callers choose between SHORTEN and COMPLETE.
 */
package app.mode

/** The onboarding flow variant: the shortened flow or the complete one. */
enum class ActionMode {
    SHORTEN,
    COMPLETE,
}
