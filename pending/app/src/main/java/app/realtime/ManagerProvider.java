/*
 * Wraps module.provideRetrofit in md.c_2.c, using ComponentProvider's client and ServiceProvider's
 * p_2.
 */
package app.realtime;

import Vf.x_2;

import Zc.p_2;

import rf.z_2;

public abstract class ManagerProvider implements md.d_2 {

    public static x_2 provideManager(
            NetworkModule module, z_2 client, p_2 moshi) {
        return md.c_2.c(module.provideRetrofit(client, moshi));
    }
}
