package app.theme;

/**
 * Declaration order fixes values() and ordinal(); reordering constants changes both.
 */
public enum ButtonStyle {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    FIRE;

    private static final xd.a_2 entries = xd.b_2.a(values());
}
