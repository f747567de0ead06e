package app.permissions

/** The permissions screen's state under the name its view model uses. */
typealias LanraTixDetailsStatus = permission.PermissionsUiState
