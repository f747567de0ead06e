/*
 * Resolves a PlayerDiscoveryHeader from a SessionManager. It calls
 * BridgeBindings.INSTANCE.providePlayerDiscoveryHeader, passes the result through md.c_2.c and
 * casts it.
 */
package app.bridge;

import app.session.SessionManager;
import rewards.headers.PlayerDiscoveryHeader;

/* Provider for [PlayerDiscoveryHeader] via [BridgeBindings]. */
public abstract class ConfigProvider implements md.d_2 {
    public static PlayerDiscoveryHeader resolve(SessionManager session) {
        return (PlayerDiscoveryHeader) md.c_2.c(BridgeBindings.INSTANCE.providePlayerDiscoveryHeader(session)); }
}
