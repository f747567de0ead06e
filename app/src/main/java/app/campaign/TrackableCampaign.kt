/*
 * Immutable record of one campaign's identifiers and install status; installId and installChannel
 * may be null.
 */
package app.campaign

data class TrackableCampaign(
	val id: String,
	val bundleId: String,
	val appId: Int,
	val isInstalled: Boolean,
	val installId: String?,
	val installChannel: String?
)
