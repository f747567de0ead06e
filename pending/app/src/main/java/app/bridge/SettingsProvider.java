/*
 * Resolves an AppVersionHeader with no inputs from BridgeBindings.INSTANCE, then casts the result
 * of md.c_2.c.
 */
package app.bridge;

import rewards.headers.AppVersionHeader;

/* Provider for [AppVersionHeader] via [BridgeBindings]. */
public abstract class SettingsProvider implements md.d_2 {
    public static AppVersionHeader resolve() {
        return (AppVersionHeader) md.c_2.c(BridgeBindings.INSTANCE.provideAppVersionHeader()); }
}
