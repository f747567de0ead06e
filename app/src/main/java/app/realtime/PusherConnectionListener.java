/*
 * Connection listener that only logs. Errors are reported through Timber as a RuntimeException,
 * and state changes are logged as debug lines. Its constructor is package-private, so
 * PusherClientFactory creates it from this package.
 */
package app.realtime;

import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import timber.log.Timber;

public final class PusherConnectionListener
        implements ConnectionEventListener {
    PusherConnectionListener() {
    }

    @Override
    public void onError(String message, String code, Exception e) {
        // The code, message and exception are packed into one exception's text, so the error log
        // keeps all three even when e is null.
        RuntimeException runtimeException =
                new RuntimeException(
                        "pusher - There was a problem connecting! code ("
                                + code
                                + "), message ("
                                + message
                                + "), exception("
                                + e
                                + ")");
        Timber.e(runtimeException);
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {
        // A null change is tolerated: both states then print as null.
        ConnectionState previousState = change != null ? change.getPreviousState() : null;
        ConnectionState currentState = change != null ? change.getCurrentState() : null;
        Timber.d("pusher - State changed from " + previousState + " to " + currentState);
    }
}
