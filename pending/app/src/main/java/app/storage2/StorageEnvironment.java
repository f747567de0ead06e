/*
 * Extends CoreScope with what storage code draws from its environment. It covers an analytics
 * tracker, keyed entry writes, deletes and observers, reader registration, write-context stores
 * looked up by storage id, named executors and schedulers, and property maps for each backend.
 */
package app.storage2;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import core.AnalyticsTracker;
import core.CoreScope;
import kotlin.jvm.functions.Function1;

public interface StorageEnvironment extends CoreScope {
    AnalyticsTracker getAnalytics();
    void put(String id, StoreEntry value);
    void delete(String value);
    void register(StoreReader update);

    WriteContextStore getStore(String storage_id);
    void observe(String id, Function1 observer);
    ExecutorService newExecutor(String name);
    ScheduledExecutorService newScheduler(String name);
    Map getProperties(String backendId);
}
