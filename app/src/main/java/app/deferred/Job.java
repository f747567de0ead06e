/*
 * Coroutine job contract exposed as a CoroutineContext element, so a job can be stored in and
 * looked up from a coroutine context by its single Key instance. JobDefaults supplies static
 * helpers for callers that cannot use interface default methods. Its context operations forward to
 * CoroutineContext.Element.DefaultImpls, and cancel$default turns a default-argument call into a
 * plain cancel on the job.
 */
package app.deferred;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.DisposableHandle;

public interface Job extends CoroutineContext.Element {
    /**
     * Every Job shares this one key, so a context holds at most one job under it.
     */
    Job.Key key = Job.Key.instance;

    Sequence getChildren();

    Object join(Continuation continuation);

    DisposableHandle attachCompletionHandler(boolean onCancelling, boolean invokeImmediately, Function1 handler);

    CancellationException getCancellationException();

    ChildHandle attachChild(ChildJob child);

    boolean isActive();

    void cancel(CancellationException cause);

    boolean isCancelled();

    boolean start();

    DisposableHandle invokeOnCompletion(Function1 handler);

    /**
     * The private constructor and static initializer make instance the only Key ever created, so
     * key lookups can rely on that single object.
     */
    final class Key implements CoroutineContext.Key {
        static final Key instance;

        static {
            Key created = new Key();
            instance = created;
        }

        private Key() {}
    }

    /**
     * Static forwarders that take the job explicitly in place of an instance receiver.
     */
    abstract class JobDefaults {
        public static Object fold(Job job, Object initial, Function2 operation) {
            return CoroutineContext.Element.DefaultImpls.fold(job, initial, operation);
        }

        public static CoroutineContext.Element get(Job job, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.get(job, key);
        }

        public static CoroutineContext minusKey(Job job, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.minusKey(job, key);
        }

        public static CoroutineContext plus(Job job, CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus(job, context);
        }

        // Bit 0 of the mask means the cause argument was left out by the caller.
        public static void cancel$default(Job job, CancellationException cause, int mask, Object marker) {
            // A non-null marker means a super call with default arguments, which is rejected.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
            } else {
                // With mask 1 the supplied cause is discarded and cancel receives null; with mask
                // 0 the caller's cause is passed through unchanged.
                if ((mask & 1) != 0) {
                    cause = null;
                }

                job.cancel(cause);
            }
        }
    }
}
