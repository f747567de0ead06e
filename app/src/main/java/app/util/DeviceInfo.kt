/*
 * Builds one snapshot of device identity, build, carrier, locale and advertising data, plus the
 * two IDs the caller passes in. collectDeviceInfo is the entry point. It is suspend only because
 * the advertising-ID lookup switches to the IO dispatcher. The other values are read synchronously
 * on the calling thread.
 */
package app.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * A missing telephony service or advertising ID becomes an empty string rather than null.
 */
data class DeviceInfo(
    val deviceId: String,
    val brand: String,
    val model: String,
    val os: String,
    val osVersion: String,
    val buildVersion: String,
    val sdk: Int,
    val carrier: String,
    val gaId: String,
    val locale: String,
    val language: String,
    val appsflyerDeviceID: String,
    val clevertapId: String,
) {
    companion object {
        private fun getNetworkOperatorName(context: Context): String {
            // A null manager yields an empty carrier name instead of failing.
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

            return manager?.networkOperatorName ?: ""
        }

        // Reads the advertising ID off the caller's thread; empty if it can't be read.
        private suspend fun runOnDispatcher(
            context: Context,
            dispatcherProvider: DispatcherProvider
        ): String = withContext(dispatcherProvider.io) {
            runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }.getOrNull()?.id
                ?: ""
        }

        /**
         * Arguments are positional, so their order must track the constructor's fields. For
         * example, Build.DISPLAY fills os and Build.ID fills buildVersion. The locale field holds
         * only the country code, and language holds the language code separately.
         */
        suspend fun collectDeviceInfo(
            context: Context,
            dispatcherProvider: DispatcherProvider,
            appsflyerDeviceID: String,
            clevertapId: String
        ): DeviceInfo = DeviceInfo(
            Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            ),
            Build.BRAND,
            Build.MODEL,
            Build.DISPLAY,
            Build.VERSION.RELEASE,
            Build.ID,
            Build.VERSION.SDK_INT,
            getNetworkOperatorName(context),
            runOnDispatcher(context, dispatcherProvider),
            Locale.getDefault().country,
            Locale.getDefault().language,
            appsflyerDeviceID,
            clevertapId,
        )
    }
}
