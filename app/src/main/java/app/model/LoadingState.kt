/*
 * Three phases for the avatar screen: list load, send, and loaded.
 */
package app.model

/** Loading the avatar list, sending the choice, or done. */
enum class LoadingState {
    LOADING_LIST,
    LOADING_SEND,
    LOADED,
}
