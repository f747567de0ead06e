package app.realtime;

import java.util.HashMap;
import java.util.Map;

public final class PusherClientFactory {

    /**
     * A null or empty token is reported but does not stop setup. A null token sends no
     * Authorization header, while an empty one is still sent.
     */
    public final Pc.c_2 createClient(String bearerToken) {
        Pc.d_2 options = new Pc.d_2();
        options.k("us2");

        Map<String, String> headers = new HashMap();
        if (bearerToken == null
                || bearerToken.length() == 0) {
            Zf.a_2.a.c(
                    new RuntimeException(
                            "Pusher Setup: Bearer Token was null or empty."));
        }

        if (bearerToken != null) {
            Zf.a_2.a.l(
                    "Pusher bearerToken: [redacted]");
            headers.put("Authorization", bearerToken);
        }

        Xc.e_2 authorizer =
                new Xc.e_2(
                        "https://app.company.example/broadcasting/auth");
        authorizer.f(headers);
        options.j(authorizer);

        Pc.c_2 pusherClient =
                new Pc.c_2("YOUR_PUSHER_APP_KEY", options);

        // The listener is registered for every connection state, so all transitions and errors
        // reach the log.
        pusherClient.b(
                new PusherConnectionListener(),
                Sc.c_2.ALL);

        Zf.a_2.a.a("pusher - Cluster Name: us2");
        Zf.a_2.a.a("Pusher - Fully initialized and Injected");

        return pusherClient;
    }
}
