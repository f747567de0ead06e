/*
 * Wraps a Function1 as a HandlerBase whose onCancellation passes the cause straight to that
 * function.
 */
package app.deferred;

import kotlin.jvm.functions.Function1;

final class CompletionHandler extends HandlerBase {
    private final Function1 handler;

    public CompletionHandler(Function1 handler) {
        super();
        this.handler = handler;
    }

    @Override
    public boolean handlesCancellation() {
        return false;
    }

    @Override
    public void onCancellation(Throwable cause) {
        this.handler.invoke(cause);
    }
}
