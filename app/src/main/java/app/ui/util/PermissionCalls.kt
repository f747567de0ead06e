/*
 * Each function only forwards, so it behaves exactly like the Context extension of the same name.
 */
package app.ui.util

import android.content.Context

/** The context extensions in the form f(context) that the permissions screen and its view model call. */
fun canPostNotifications(context: Context): Boolean = context.canPostNotifications()

fun openNotificationSettings(context: Context) = context.openNotificationSettings()
