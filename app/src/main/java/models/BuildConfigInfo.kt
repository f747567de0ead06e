/*
 * Carries build identity and API host settings; its empty companion can receive extension members.
 */
package models

data class BuildConfigInfo(
    val applicationId: String,
    val versionName: String,
    val versionCode: Int,
    val buildType: BuildType,
    val apiHostName: String,
    val isDebug: Boolean,
) {
    companion object
}
