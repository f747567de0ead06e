/*
 * Exposes source read-only; this interface declares no way to change it.
 */
package app.input

/**
 * Holds the current [InputSource].
 */
interface InputSourceHolder {
	val source: InputSource
}
