package app.database;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import app.earnings.entity.StardustHeaderValueEntity;

/**
 * stardustAmount may be null. Implementations return null when no header row exists.
 */
public interface StardustHeaderDao {
    // observeHeader observes the stardust header value
    Flow observeHeader();

    // getHeader returns the current stardust header value
    StardustHeaderValueEntity getHeader();

    // insert inserts or replaces the stardust header value
    Object insert(StardustHeaderValueEntity header, Continuation<? super Unit> completion);

    // clearAll clears all entries
    Object clearAll(Continuation<? super Unit> completion);
}
