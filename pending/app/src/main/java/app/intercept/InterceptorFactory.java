package app.intercept;

/**
 * Factory interface for creating interceptors.
 */
public interface InterceptorFactory {
    /**
     * Implementations may return a shared instance instead of a new one.
     */
    Interceptor create(n6.a_2 env, boolean isDebugEnabled);
}
