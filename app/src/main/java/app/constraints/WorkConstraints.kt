package app.constraints

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import logging.DebugOption

internal val TAG: String = DebugOption.tagWithPrefix("ConstraintTrkngWrkr")

// The tag is WorkManager's ConstraintTrackingWorker's, whose two future helpers set failure() and retry(): the
// obfuscated Result.a() and Result.b() named below.

/**
 * Completes the future via requiresNotRoaming; returns false when the future was already
 * completed, leaving the earlier result in place.
 */
internal fun SettableFuture<ListenableWorker.Result>.checkRequiresNotRoaming(): Boolean {
    return requiresNotRoaming()
}

/**
 * Same contract as above, but the result comes from Result.b().
 */
internal fun SettableFuture<ListenableWorker.Result>.checkRequiresUnmetered(): Boolean {
    return requiresUnmetered()
}

// Completes the future with the worker result returned by Result.a().
private fun SettableFuture<ListenableWorker.Result>.requiresNotRoaming(): Boolean {
    return set(ListenableWorker.Result.failure())
}

// Completes the future with the worker result returned by Result.b().
private fun SettableFuture<ListenableWorker.Result>.requiresUnmetered(): Boolean {
    return set(ListenableWorker.Result.retry())
}
