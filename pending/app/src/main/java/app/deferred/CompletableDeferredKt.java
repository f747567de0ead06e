/*
 * Creates completable deferreds backed by DeferredImpl and completes them from a result value.
 */
package app.deferred;

import result.Result;

public abstract class CompletableDeferredKt {
    public static final CompletableDeferred CompletableDeferred(Job parent) {
        return new DeferredImpl(parent);
    }

    /**
     * Bit 0 of the mask means the parent was left out, so the deferred gets a null parent.
     */
    public static CompletableDeferred CompletableDeferred$default(Job parent, int mask, Object marker) {
        if ((mask & 1) != 0) {
            parent = (Job) null;
        }

        return CompletableDeferred(parent);
    }

    public static final boolean complete(CompletableDeferred deferred, Object value) {
        // A null throwable completes normally via tryResume; otherwise completeExceptionally
        // receives that throwable.
        Throwable exception = Result.e(value);
        return exception == null ? deferred.tryResume(value) : deferred.completeExceptionally(exception);
    }
}
