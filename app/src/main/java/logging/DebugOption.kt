package logging

/**
 * WorkManager's logger under the name app/constraints/WorkConstraints.kt calls: its TAG is WorkManager's
 * ConstraintTrackingWorker tag, made with Logger.tagWithPrefix.
 */
typealias DebugOption = androidx.work.Logger
