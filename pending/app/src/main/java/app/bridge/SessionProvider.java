/*
 * Resolves NetworkDependencies from token, session info, storefront and device info providers. All
 * four are forwarded in that order to BridgeBindings.INSTANCE.provideNetworkDependencies without
 * any checks here, and the result of md.c_2.c is cast.
 */
package app.bridge;

import app.realtime.NetworkDependencies;
import network.DeviceInfoProvider;
import network.SessionInfoProvider;
import network.StorefrontProvider;
import network.TokenProvider;

/* Provider for [NetworkDependencies] via [BridgeBindings]. */
public abstract class SessionProvider implements md.d_2 {
    public static NetworkDependencies resolve(TokenProvider tokenProvider, SessionInfoProvider sessionProvider, StorefrontProvider storefrontProvider, DeviceInfoProvider deviceInfo) {
        return (NetworkDependencies) md.c_2.c(BridgeBindings.INSTANCE.provideNetworkDependencies(tokenProvider, sessionProvider, storefrontProvider, deviceInfo)); }
}
