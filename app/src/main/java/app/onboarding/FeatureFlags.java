/*
 * isEnabled takes no input and always returns true.
 */
package app.onboarding;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
