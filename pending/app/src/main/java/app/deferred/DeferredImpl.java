/*
 * Completable deferred in which both normal and exceptional completion go through the base class's
 * makeCompleting, whose boolean result is returned. Failures are wrapped in a status object first.
 * The constructor passes true to the base class and then attaches the optional parent job.
 */
package app.deferred;

import intrinsics.CoroutineIntrinsics;

import kotlin.coroutines.Continuation;

final class DeferredImpl extends AbstractDeferred implements CompletableDeferred {
    public DeferredImpl(Job parent) {
        super(true);
        initParentJob(parent);
    }

    @Override
    public boolean tryResume(Object value) {
        return makeCompleting(value);
    }

    @Override
    public Object await(Continuation continuation) {
        Object result = awaitInternal(continuation);
        // Whatever awaitInternal returns is passed back unchanged.
        CoroutineIntrinsics.getCoroutineSuspended();
        return result;
    }

    @Override
    public boolean completeExceptionally(Throwable exception) {
        // Wraps the exception with false so makeCompleting receives a failure status, not a plain
        // value.
        return makeCompleting(new LanraTixDetailsStatus(exception, false, 2, null));
    }

    @Override
    public boolean isAwaitable() {
        return true;
    }

    @Override
    public Object getCompleted() {
        return getCompletedInternal();
    }
}
