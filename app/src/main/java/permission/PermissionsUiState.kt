/*
 * Holds the permissions screen state. PermissionStatus here is an alias of
 * app.permissions.PermissionStatus.
 */
package permission

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

typealias PermissionStatus = app.permissions.PermissionStatus

/**
 * What the permissions screen shows: the permissions it lists, in order, and the app's package
 * (whose settings pages the screen opens). Nothing sets showStardust yet, so the "stardust earned"
 * row stays hidden.
 */
data class PermissionsUiState(
    val applicationId: String = "",
    val hasToken: Boolean = false,
    val permissionItems: ImmutableList<PermissionStatus> = persistentListOf(),
    val showStardust: Boolean = false,
) {
    /**
     * packageName and permissions are read-only aliases of applicationId and permissionItems, so
     * both names always return the same values.
     */
    val packageName: String get() = applicationId
    val permissions: ImmutableList<PermissionStatus> get() = permissionItems
}
