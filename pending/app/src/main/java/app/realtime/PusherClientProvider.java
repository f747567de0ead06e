package app.realtime;

public abstract class PusherClientProvider implements md.d_2 {

    /**
     * Builds a new client on every call; a null token is accepted by createClient.
     */
    public static Pc.c_2 providePusherClient(
            PusherClientFactory pusherClientFactory,
            String bearerToken) {
        return md.c_2.c(pusherClientFactory.createClient(bearerToken));
    }
}
