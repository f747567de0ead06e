package cpe

/** The goals module state under the package GameDetails imports it from. */
typealias InstallationStatus = app.installation.InstallationStatus
