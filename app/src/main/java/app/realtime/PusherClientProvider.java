/*
 * Delegates to PusherClientFactory.createClient; checkNotNullFromProvides throws if that returns
 * null, so callers never receive null.
 */
package app.realtime;

import com.pusher.client.Pusher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PusherClientProvider implements Factory<Pusher> {

    public static Pusher providePusherClient(
            PusherClientFactory pusherClientFactory,
            String bearerToken) {
        return Preconditions.checkNotNullFromProvides(pusherClientFactory.createClient(bearerToken));
    }
}
