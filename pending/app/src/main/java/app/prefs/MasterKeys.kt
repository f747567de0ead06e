package app.prefs

import android.content.Context

/**
 * Silences deprecation warnings from the builder calls below.
 */
@Suppress("DEPRECATION")
fun createMasterKey(context: Context): m2.b_2 = m2.b_2.b_3(context, "_androidx_security_master_key_")
        .c(m2.b_2.c_2.AES256_GCM)
        .a()
