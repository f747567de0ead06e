/*
 * Resolves ApiDependencies from a SessionManager through
 * BridgeBindings.INSTANCE.provideApiDependencies, then casts the result of md.c_2.c.
 */
package app.bridge;

import app.realtime.ApiDependencies;
import app.session.SessionManager;

/* Provider for [ApiDependencies] via [BridgeBindings]. */
public abstract class ReportProvider implements md.d_2 {
    public static ApiDependencies resolve(SessionManager session) {
        return (ApiDependencies) md.c_2.c(BridgeBindings.INSTANCE.provideApiDependencies(session)); }
}
