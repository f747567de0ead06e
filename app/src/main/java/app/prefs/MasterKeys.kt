/*
 * Builds an AES256-GCM MasterKey for the given context under one fixed alias.
 */
package app.prefs

import android.content.Context
import androidx.security.crypto.MasterKey

/**
 * Silences deprecation warnings raised by the MasterKey builder calls below.
 */
@Suppress("DEPRECATION")
fun createMasterKey(context: Context): MasterKey = MasterKey.Builder(context, "_androidx_security_master_key_")
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()
