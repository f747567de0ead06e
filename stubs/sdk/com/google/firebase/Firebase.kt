// Stand-in for the Firebase SDK core (service not reachable here): logs what it receives.
package com.google.firebase

import android.content.Context
import android.util.Log

/** Entry point of Firebase's Kotlin extensions (`Firebase.analytics`). */
object Firebase

/** The app calls `com.google.firebase.m_2.a(context)?.b()` when its activity starts; both log. */
class m_2 private constructor() {
    fun b() {
        Log.i("Firebase(stand-in)", "m_2.b")
    }

    companion object {
        @JvmStatic
        fun a(context: Context): m_2? {
            Log.i("Firebase(stand-in)", "m_2.a: ${context.packageName}")
            return m_2()
        }
    }
}
