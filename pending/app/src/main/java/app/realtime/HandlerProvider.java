/*
 * Wraps module.provideHttpLoggingInterceptor in md.c_2.c for ComponentProvider's handler.
 */
package app.realtime;

public abstract class HandlerProvider implements md.d_2 {

    public static Ef.a_2 provideHandler(NetworkModule module) {
        return md.c_2.c(module.provideHttpLoggingInterceptor());
    }
}
