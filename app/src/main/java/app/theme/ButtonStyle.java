/*
 * Four button style constants; the private entries field wraps values() through Kotlin's
 * enumEntries.
 */
package app.theme;

public enum ButtonStyle {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    FIRE;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
