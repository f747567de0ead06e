package app.stardust

/** The one stardust repository (stardust.StardustRepository) under the package the details view model imports. */
typealias StardustRepository = stardust.StardustRepository
