/*
 * Resolves SocketDependencies by passing the TokenDao argument to
 * BridgeBindings.INSTANCE.provideSocketDependencies, then casting the result of md.c_2.c.
 */
package app.bridge;

import app.realtime.SocketDependencies;
import session.TokenDao;

/* Provider for [SocketDependencies] via [BridgeBindings]. */
public abstract class ModelProvider implements md.d_2 {
    public static SocketDependencies resolve(TokenDao appName) {
        return (SocketDependencies) md.c_2.c(BridgeBindings.INSTANCE.provideSocketDependencies(appName)); }
}
