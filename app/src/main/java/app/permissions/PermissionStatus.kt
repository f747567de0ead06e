/*
 * Pairs a PermissionType with its grant; isLast is computed from isGranted and never stored.
 */
package app.permissions

/**
 * One permission the permissions screen lists, with whether it is granted. A granted one is drawn
 * with a check mark instead of its icon (the screen reads that as isLast).
 */
data class PermissionStatus(val type: PermissionType, val isGranted: Boolean) {
    val isLast: Boolean get() = isGranted
}
