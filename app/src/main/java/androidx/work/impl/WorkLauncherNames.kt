/*
 * Gives WorkManager's StartStopToken and WorkLauncher the short names their importers use.
 */
package androidx.work.impl

/*
 * The obfuscated names scheduling/DelayedLauncher.kt (a copy of WorkManager's TimeLimiter) imports: the token of
 * one started work, and the launcher that stops it.
 */
typealias A_2 = StartStopToken
typealias N_2 = WorkLauncher
