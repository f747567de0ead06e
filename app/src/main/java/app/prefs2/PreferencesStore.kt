/*
 * Persists app flags, counters and strings in one private SharedPreferences file, each value under
 * its own key constant. Every accessor opens that file through getPreferences, writes with the
 * core-ktx edit block and reads with a fixed fallback for keys never written. The suspend variants
 * wrap the same calls in suspendCoroutine and resume at once, so they finish on the caller's
 * thread without really suspending. A getter sees a setter's value straight away, because edit
 * applies changes in memory before saving them to disk.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PreferencesStore {
	private const val KEY_MAIN_PREFERENCES_FILE = "com.seldara.cosmicrewards.shared_prefs_main_file"
	private const val KEY_CPA_LAST_HOT_STREAK = "last-hot-streak-com"
	private const val KEY_CPA_DVC_THEME_MODE = "dvc_theme_mode"
	private const val KEY_IS_FTUE_ENABLED = "is_ftue_enabled"
	private const val KEY_FTUE_USER_LIST = "ftue_user_list"
	private const val KEY_FIRST_BOOT = "is_first_boot"
	/**
	 * Fallback for getFtueUserList while no set is stored, so a fresh install yields an empty set
	 * rather than null.
	 */
	private val DEFAULT_FTUE_USERS = setOf<String>()
	private const val KEY_IS_PERMISSION_NOTIFICATION_GRANTED = "perm_notif_stt"
	private const val KEY_IS_PERMISSION_USAGE_GRANTED = "perm_usage_stt"
	private const val KEY_IS_PERMISSION_OVERLAY_GRANTED = "perm_overlay_stt"
	private const val KEY_NEW_REWARD_CLAIMED = "new_reward_claimed"
	private const val KEY_HAS_USER_SEEN_SWIPE_TO_DELETE_TUTORIAL =
		"has_user_seen_notification_swipe_to_delete_tutorial"
	private const val KEY_PERMISSIONS_DIALOG_VIEWED = "permissions_dialog_viewed"
	private const val KEY_SUPPRESSION_INITIALIZED = "suppression_initialized"
	private const val KEY_WAS_PARTIAL_MISSION_COMPLETED_DIALOG_SHOWN =
		"was_partial_mission_completed_dialog_shown"

	private const val KEY_IS_CONTENT_LOCKING_ACTIVE = "is_content_locking_active"
	private const val KEY_IS_CONTENT_LOCKING_INSTALL_STEP_COMPLETED =
		"is_content_locking_install_step_completed"
	private const val KEY_CONTENT_LOCKING_CAMPAIGN_ID = "content_locking_campaign_id"
	private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
	private val lazyMapAdapter = lazy { createMapAdapter() }
	/**
	 * Every read and write in this object goes through here, so all keys share one file that
	 * MODE_PRIVATE limits to this app.
	 */
	private fun getPreferences(context: Context): SharedPreferences =
		context.getSharedPreferences(KEY_MAIN_PREFERENCES_FILE, Context.MODE_PRIVATE)

	@OptIn(ExperimentalStdlibApi::class)
	private fun createMapAdapter(): JsonAdapter<Map<String, String>> = moshi.adapter()
	fun setHasSeenSwipeToDeleteTutorial(context: Context, viewed: Boolean) {
		getPreferences(context).edit {
			putBoolean(KEY_HAS_USER_SEEN_SWIPE_TO_DELETE_TUTORIAL, viewed)
		}
	}

	fun setFirstBoot(context: Context, isFirstBoot: Boolean) {
		getPreferences(context).edit {
			putBoolean(KEY_FIRST_BOOT, isFirstBoot)
		}
	}

	/**
	 * Stored verbatim; after clearLastHotStreakCom removes it, getLastHotStreakCom falls back to
	 * null again.
	 */
	fun setLastHotStreakCom(context: Context, com: String) {
		getPreferences(context).edit {
			putString(KEY_CPA_LAST_HOT_STREAK, com)
		}
	}

	fun setNewRewardClaimed(context: Context, isClaimed: Boolean) {
		getPreferences(context).edit {
			putBoolean(KEY_NEW_REWARD_CLAIMED, isClaimed)
		}
	}

	fun setNotificationPermissionGranted(context: Context, granted: Boolean) {
		getPreferences(context).edit {
			putBoolean(KEY_IS_PERMISSION_NOTIFICATION_GRANTED, granted)
		}
	}

	fun setOverlayPermissionGranted(context: Context, granted: Boolean) {
		getPreferences(context).edit {
			putBoolean(KEY_IS_PERMISSION_OVERLAY_GRANTED, granted)
		}
	}

	fun setUsagePermissionGranted(context: Context, granted: Boolean) {
		getPreferences(context).edit {
			putBoolean(KEY_IS_PERMISSION_USAGE_GRANTED, granted)
		}
	}

	/**
	 * Stores the count the caller passes; nothing here increments it, so a caller must read
	 * getPermissionsDialogViewed, add one and write the result back. The continuation resumes
	 * right after edit queues the write.
	 */
	suspend fun setPermissionsDialogViewed(context: Context, times: Int) = suspendCoroutine { continuation ->
		getPreferences(context).edit {
			putInt(KEY_PERMISSIONS_DIALOG_VIEWED, times)
		}
		continuation.resume(Unit)
	}

	suspend fun setSuppressionInitialized(context: Context, initialized: Boolean) = suspendCoroutine { continuation ->
		getPreferences(context).edit {
			putBoolean(KEY_SUPPRESSION_INITIALIZED, initialized)
		}
		continuation.resume(Unit)
	}

	suspend fun setPartialMissionDialogShown(context: Context, shown: Boolean) = suspendCoroutine { continuation ->
		getPreferences(context).edit {
			putBoolean(KEY_WAS_PARTIAL_MISSION_COMPLETED_DIALOG_SHOWN, shown)
		}
		continuation.resume(Unit)
	}

	/**
	 * Reads false until setPartialMissionDialogShown has stored true.
	 */
	suspend fun isPartialMissionDialogShown(context: Context): Boolean = suspendCoroutine { continuation ->
		val preferences = getPreferences(context)
		continuation.resume(preferences.getBoolean(KEY_WAS_PARTIAL_MISSION_COMPLETED_DIALOG_SHOWN, false))
	}

	/**
	 * Removing the key, rather than writing an empty string, lets readers tell "never set" apart
	 * through the null fallback.
	 */
	fun clearLastHotStreakCom(context: Context) {
		getPreferences(context).edit {
			remove(KEY_CPA_LAST_HOT_STREAK)
		}
	}

	fun disableFtue(context: Context) {
		getPreferences(context).edit {
			putBoolean(KEY_IS_FTUE_ENABLED, false)
		}
	}

	/**
	 * isFtueEnabled falls back to false, so the flag stays off until this runs, and disableFtue
	 * turns it off again.
	 */
	fun enableFtue(context: Context) {
		getPreferences(context).edit {
			putBoolean(KEY_IS_FTUE_ENABLED, true)
		}
	}

	/**
	 * Returns null both when no id was ever stored and after setLanraTixCampaignId was passed
	 * null.
	 */
	suspend fun getLanraTixCampaignId(context: Context): String? = suspendCoroutine { continuation ->
		val preferences = getPreferences(context)
		continuation.resume(preferences.getString(KEY_CONTENT_LOCKING_CAMPAIGN_ID, null))
	}

	/**
	 * defaultMode comes back only while setDvcThemeMode has never run; for example, passing 2 on a
	 * fresh install returns 2.
	 */
	fun getDvcThemeMode(context: Context, defaultMode: Int): Int =
		getPreferences(context).getInt(KEY_CPA_DVC_THEME_MODE, defaultMode)

	fun getFtueUserList(context: Context): Set<String>? =
		getPreferences(context).getStringSet(KEY_FTUE_USER_LIST, DEFAULT_FTUE_USERS)

	fun getLastHotStreakCom(context: Context): String? =
		getPreferences(context).getString(KEY_CPA_LAST_HOT_STREAK, null)

	/**
	 * defaultValue is returned while setPermissionsDialogViewed has never run, so a caller passing
	 * 0 reads 0 on a fresh install.
	 */
	suspend fun getPermissionsDialogViewed(context: Context, defaultValue: Int): Int = suspendCoroutine { continuation ->
		val preferences = getPreferences(context)
		continuation.resume(preferences.getInt(KEY_PERMISSIONS_DIALOG_VIEWED, defaultValue))
	}

	fun hasUserSeenSwipeToDeleteTutorial(context: Context): Boolean =
		getPreferences(context).getBoolean(KEY_HAS_USER_SEEN_SWIPE_TO_DELETE_TUTORIAL, false)

	suspend fun isLanraTixActive(context: Context): Boolean = suspendCoroutine { continuation ->
		val preferences = getPreferences(context)
		continuation.resume(preferences.getBoolean(KEY_IS_CONTENT_LOCKING_ACTIVE, false))
	}

	suspend fun isLanraTixInstallStepCompleted(context: Context): Boolean = suspendCoroutine { continuation ->
		val preferences = getPreferences(context)
		continuation.resume(preferences.getBoolean(KEY_IS_CONTENT_LOCKING_INSTALL_STEP_COMPLETED, false))
	}

	/**
	 * Unlike the other flags this falls back to true, so a fresh install reads as first boot until
	 * setFirstBoot stores false.
	 */
	fun isFirstBoot(context: Context): Boolean =
		getPreferences(context).getBoolean(KEY_FIRST_BOOT, true)

	fun isFtueEnabled(context: Context): Boolean =
		getPreferences(context).getBoolean(KEY_IS_FTUE_ENABLED, false)

	fun isNewRewardClaimed(context: Context): Boolean =
		getPreferences(context).getBoolean(KEY_NEW_REWARD_CLAIMED, false)

	fun isNotificationPermissionGranted(context: Context): Boolean =
		getPreferences(context).getBoolean(KEY_IS_PERMISSION_NOTIFICATION_GRANTED, false)

	fun isOverlayPermissionGranted(context: Context): Boolean =
		getPreferences(context).getBoolean(KEY_IS_PERMISSION_OVERLAY_GRANTED, false)

	fun isUsagePermissionGranted(context: Context): Boolean =
		getPreferences(context).getBoolean(KEY_IS_PERMISSION_USAGE_GRANTED, false)

	/**
	 * Reads false until setSuppressionInitialized has stored true.
	 */
	suspend fun isSuppressionInitialized(context: Context): Boolean = suspendCoroutine { continuation ->
		val preferences = getPreferences(context)
		continuation.resume(preferences.getBoolean(KEY_SUPPRESSION_INITIALIZED, false))
	}

	suspend fun setLanraTixActive(context: Context, active: Boolean) = suspendCoroutine { continuation ->
		getPreferences(context).edit {
			putBoolean(KEY_IS_CONTENT_LOCKING_ACTIVE, active)
		}
		continuation.resume(Unit)
	}

	/**
	 * Putting a null string removes the key, so getLanraTixCampaignId returns null afterwards.
	 */
	suspend fun setLanraTixCampaignId(context: Context, campaignId: String?) = suspendCoroutine { continuation ->
		getPreferences(context).edit {
			putString(KEY_CONTENT_LOCKING_CAMPAIGN_ID, campaignId)
		}
		continuation.resume(Unit)
	}

	/**
	 * Paired with isLanraTixInstallStepCompleted, which reads false until this stores true.
	 */
	suspend fun setLanraTixInstallStepCompleted(context: Context, completed: Boolean) = suspendCoroutine { continuation ->
		getPreferences(context).edit {
			putBoolean(KEY_IS_CONTENT_LOCKING_INSTALL_STEP_COMPLETED, completed)
		}
		continuation.resume(Unit)
	}

	fun setDvcThemeMode(context: Context, mode: Int) {
		getPreferences(context).edit {
			putInt(KEY_CPA_DVC_THEME_MODE, mode)
		}
	}

	/**
	 * Replaces the stored set as a whole rather than merging, so callers adding one user must pass
	 * the full list including existing entries.
	 */
	fun setFtueUserList(context: Context, ftueUserList: Set<String>) {
		getPreferences(context).edit {
			putStringSet(KEY_FTUE_USER_LIST, ftueUserList)
		}
	}
}
