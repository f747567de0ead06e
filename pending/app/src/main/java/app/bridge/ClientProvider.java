/*
 * Resolves a StardustHeader from a StardustHeaderDao. It calls
 * BridgeBindings.INSTANCE.provideStardustHeader, passes the result to md.c_2.c and casts what
 * comes back.
 */
package app.bridge;

import app.database.StardustHeaderDao;
import rewards.headers.StardustHeader;

/* Provider for [StardustHeader] via [BridgeBindings]. */
public abstract class ClientProvider implements md.d_2 {
    public static StardustHeader resolve(StardustHeaderDao requester) {
        return (StardustHeader) md.c_2.c(BridgeBindings.INSTANCE.provideStardustHeader(requester)); }
}
