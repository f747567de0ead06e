/*
 * Holds one C0_2 built once by CompositionDefaults.wrapDefault and returns that instance.
 */
package app.image;

import S.C0_2;

public abstract class PainterDefaults {
    private static final C0_2 defaults = CompositionDefaults.wrapDefault(null, 1, null);

    public static final C0_2 getDefaults() {
        return defaults;
    }
}
