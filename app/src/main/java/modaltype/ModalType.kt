package modaltype

/**
 * The kind of an interceptor modal, by the error code it answers; the code is also the dialog's
 * request code.
 */
data class ModalType(val code: Int)
