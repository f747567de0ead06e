package app.database;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Java view of a suspending call; callers pass the coroutine continuation.
 */
public interface RejectedRedemptionClearer {
    // clearAll removes all rejected redemption entries
    Object clearAll(Continuation<? super Unit> completion);
}
