// Stand-in for Datadog Session Replay's image privacy setting (service not reachable here).
package com.datadog.android.sessionreplay

/**
 * Has no constants, unlike Datadog's enum.
 */
enum class ImagePrivacy
