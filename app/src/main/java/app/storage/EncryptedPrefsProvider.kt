/*
 * Opens the encrypted preferences that hold token secrets. If they can't be opened, it resets the
 * store, and it moves values from an older plain preference file into the encrypted one. When
 * creation throws a security error, the master key entry and the encrypted file are deleted and
 * creation is tried once more. That retry loses all stored values.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import app.prefs.clearPreferences
import app.prefs.copyPreferences
import app.prefs.createMasterKey
import java.security.GeneralSecurityException
import java.security.KeyStore

class EncryptedPrefsProvider {
    fun getPreferences(context: Context): SharedPreferences {
        return getPreferencesWithRecovery(context)
    }

    private fun getPreferencesWithRecovery(context: Context): SharedPreferences {
        return try {
            createEncryptedPrefs(context)
        } catch (e: GeneralSecurityException) {
            // The stored data can no longer be decrypted: drop the key and the file, then start over
            deleteMasterKey()
            deleteEncryptedPrefs(context)
            // There is only one retry: if this second attempt throws, the exception reaches the
            // caller.
            createEncryptedPrefs(context)
        }
    }

    private fun deleteMasterKey() {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The AndroidKeyStore has to be loaded, with null parameters, before entries can be
        // deleted.
        keyStore.load(null)
        keyStore.deleteEntry("_androidx_security_master_key_")
    }

    private fun deleteEncryptedPrefs(context: Context) {
        context.deleteSharedPreferences(TOKEN_SECRET_SHARED_PREFS)
    }

    private fun createEncryptedPrefs(context: Context): SharedPreferences {
        val prefs = EncryptedSharedPreferences.create(
            context,
            TOKEN_SECRET_SHARED_PREFS,
            createMasterKey(context),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        val tempPrefs = context.getSharedPreferences(LEGACY_PREFS, Context.MODE_PRIVATE)
        val existingPrefs = tempPrefs.all
        if (existingPrefs.isNotEmpty()) {
            // Move values from the old plain preferences into the encrypted ones
            tempPrefs.copyPreferences(prefs)
            tempPrefs.clearPreferences()
        }
        return prefs
    }

    companion object {
        private const val TOKEN_SECRET_SHARED_PREFS = "token_secret_shared_prefs"
        private const val LEGACY_PREFS = "PREFS_TOKEN"
    }
}
