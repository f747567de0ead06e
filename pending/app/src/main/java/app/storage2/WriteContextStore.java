/*
 * A store that exposes a reader, a transaction, close with an error value, and a write context
 * that runs a block.
 */
package app.storage2;

import kotlin.jvm.functions.Function2;

import store.StoreTransaction;

public interface WriteContextStore {
    StoreReader getReader();
    StoreTransaction getTransaction();
    void close(Object error);

    /**
     * Opens a write context on this store.
     */
    void withWriteContext(boolean autoCommit, Function2 block);

    abstract class WriteContextDefaults {
        /**
         * Fills in a default for autoCommit: when bit 1 of defaults is set, false replaces the
         * argument. For example, defaults=1 with autoCommit=true calls withWriteContext(false,
         * block), while defaults=0 passes true through. A non-null handler throws instead.
         */
        public static void withWriteContextDefaults(WriteContextStore receiver, boolean autoCommit, Function2 block, int defaults, Object handler) {
            if (handler != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: withWriteContext");
            receiver.withWriteContext((defaults & 1) != 0 ? false : autoCommit, block);
        }
    }
}
