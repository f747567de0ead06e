/*
 * Resolves StorageDependencies from a TokenDao and an app name. Both are forwarded in order to
 * BridgeBindings.INSTANCE.provideStorageDependencies, and the result of md.c_2.c is cast.
 */
package app.bridge;

import app.realtime.StorageDependencies;
import session.TokenDao;

/* Provider for [StorageDependencies] via [BridgeBindings]. */
public abstract class ItemProvider implements md.d_2 {
    public static StorageDependencies resolve(TokenDao tokenDao, String appName) {
        return (StorageDependencies) md.c_2.c(BridgeBindings.INSTANCE.provideStorageDependencies(tokenDao, appName)); }
}
