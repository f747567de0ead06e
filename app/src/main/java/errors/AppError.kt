package errors

/**
 * An error the app reports to a listener instead of throwing.
 */
open class AppError(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
