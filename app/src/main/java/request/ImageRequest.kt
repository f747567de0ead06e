package request

/** Coil's image request, under the package app/image/RequestKeys.kt imports it from (it compares Coil's fields). */
typealias ImageRequest = coil.request.ImageRequest
