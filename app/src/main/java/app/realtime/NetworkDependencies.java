package app.realtime;

import okhttp3.Interceptor;

/**
 * Marker over Interceptor with no members; gives a distinct injectable type.
 */
public interface NetworkDependencies extends Interceptor {
}
