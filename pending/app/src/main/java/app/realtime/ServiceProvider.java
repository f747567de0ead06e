/*
 * Wraps module.provideMoshi in md.c_2.c for ManagerProvider's p_2 argument.
 */
package app.realtime;

import Zc.p_2;

public abstract class ServiceProvider implements md.d_2 {

    public static p_2 provideService(NetworkModule module) {
        return md.c_2.c(module.provideMoshi());
    }
}
