package app.input

/**
 * The InputSource value class provides values representing different types of input sources.
 */
@JvmInline
value class InputSource private constructor(private val value: Int) {
	companion object {

		/**
		 * Represents touch interaction with the screen.
		 */
		val touch = InputSource(1)

		/**
		 * Represents input from a keyboard.
		 */
		val keyboard = InputSource(2)
	}

	/**
	 * Matches on the wrapped Int, so a value other than these two prints "Error".
	 */
	override fun toString(): String = when (this) {
		touch -> "Touch"
		keyboard -> "Keyboard"
		else -> "Error"
	}
}
