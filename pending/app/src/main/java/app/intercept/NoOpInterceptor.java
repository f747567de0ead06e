/*
 * Interceptor that never acts: intercept returns false without touching its arguments. Its factory
 * hands back one shared instance whatever env or debug flag it is given.
 */
package app.intercept;

public class NoOpInterceptor implements Interceptor {
    static final NoOpInterceptor instance = new NoOpInterceptor();
    
    @Override
    public boolean intercept(Object message, Interceptor.Request event) {
        // No operation
        return false;
    }
    
    /**
     * The factory only reads instance when create is called, so the declaration order of these
     * fields is harmless.
     */
    private static final InterceptorFactory factory = new NoOpInterceptorFactory();
    
    public static InterceptorFactory getFactory() {
        return factory;
    }
    
    public static class NoOpInterceptorFactory implements InterceptorFactory {
        @Override
        public Interceptor create(n6.a_2 env, boolean debug) {
            return instance;
        }
    }
}
