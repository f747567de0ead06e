package scheduler

/** WorkManager's delayed-runnable scheduler, under the package scheduling/DelayedLauncher.kt imports it from. */
typealias RunnableScheduler = androidx.work.RunnableScheduler
