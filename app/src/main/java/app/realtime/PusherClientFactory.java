/*
 * Builds a Pusher client for the us2 cluster and starts connecting it before returning it. Channel
 * authorization requests go through an HttpAuthorizer whose headers carry the bearer token. A null
 * or empty token is logged as an error through Timber, but creation still goes on.
 */
package app.realtime;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.util.HttpAuthorizer;
import java.util.HashMap;
import java.util.Map;
import timber.log.Timber;

public final class PusherClientFactory {

    public final Pusher createClient(String bearerToken) {
        PusherOptions options = new PusherOptions();
        options.setCluster("us2");

        Map<String, String> headers = new HashMap();
        if (bearerToken == null
                || bearerToken.length() == 0) {
            Timber.e(
                    new RuntimeException(
                            "Pusher Setup: Bearer Token was null or empty."));
        }

        // Only null leaves the header out, so an empty token is still sent as an empty
        // Authorization value.
        if (bearerToken != null) {
            Timber.i(
                    "Pusher bearerToken: [redacted]");
            headers.put("Authorization", bearerToken);
        }

        HttpAuthorizer authorizer =
                new HttpAuthorizer(
                        "https://app.company.example/broadcasting/auth");
        authorizer.setHeaders(headers);
        options.setAuthorizer(authorizer);

        Pusher pusherClient =
                new Pusher("YOUR_PUSHER_APP_KEY", options);

        // The listener is registered for all connection states, so each transition and error
        // reaches its log calls.
        pusherClient.connect(
                new PusherConnectionListener(),
                ConnectionState.ALL);

        Timber.d("pusher - Cluster Name: us2");
        Timber.d("Pusher - Fully initialized and Injected");

        return pusherClient;
    }
}
