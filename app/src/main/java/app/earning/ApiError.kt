package app.earning

/**
 * An error the backend answered with, by its ref code.
 */
data class ApiError(val code: Int)
