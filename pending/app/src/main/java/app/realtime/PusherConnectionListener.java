package app.realtime;

public final class PusherConnectionListener
        implements Sc.b_2 {
    PusherConnectionListener() {
    }

    /**
     * Errors are wrapped in an exception only for reporting; nothing is thrown, and null parts
     * print as "null".
     */
    @Override
    public void a(String message, String code, Exception e) {
        Zf.a_2.b_2 forest = Zf.a_2.a;
        RuntimeException runtimeException =
                new RuntimeException(
                        "pusher - There was a problem connecting! code ("
                                + code
                                + "), message ("
                                + message
                                + "), exception("
                                + e
                                + ")");
        forest.c(runtimeException);
    }

    @Override
    public void b(Sc.d_2 change) {
        Zf.a_2.b_2 forest = Zf.a_2.a;
        // A null change is accepted and logged with both states shown as null.
        Sc.c_2 previousState = change != null ? change.b() : null;
        Sc.c_2 currentState = change != null ? change.a() : null;
        forest.a("pusher - State changed from " + previousState + " to " + currentState);
    }
}
