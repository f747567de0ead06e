/*
 * Resolves ConfigDependencies from the header types that SettingsProvider, ClientProvider and
 * ConfigProvider return. The three are forwarded in order to
 * BridgeBindings.INSTANCE.provideConfigDependencies, and the result of md.c_2.c is cast.
 */
package app.bridge;

import app.realtime.ConfigDependencies;
import rewards.headers.AppVersionHeader;
import rewards.headers.PlayerDiscoveryHeader;
import rewards.headers.StardustHeader;

/* Provider for [ConfigDependencies] via [BridgeBindings]. */
public abstract class StoreProvider implements md.d_2 {
    public static ConfigDependencies resolve(AppVersionHeader provider, StardustHeader stardustHeader, PlayerDiscoveryHeader appVersion) {
        return (ConfigDependencies) md.c_2.c(BridgeBindings.INSTANCE.provideConfigDependencies(provider, stardustHeader, appVersion)); }
}
