/*
 * Returns true on every call; no flag name is taken or checked.
 */
package app.flags;

public abstract class FeatureFlags
 {

    public static boolean isEnabled() {
        return true;
    }
}
