/*
 * Four loading phases; only LoadingScreen shows the full-screen loader.
 */
package lanratix

/**
 * Loading phases of the locked discovery: the whole screen, a reload over the shown content,
 * done, or failed.
 */
enum class LoadingState {
    LoadingScreen,
    LoadingPartially,
    Loaded,
    Error,
}
