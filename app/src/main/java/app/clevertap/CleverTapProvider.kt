/*
 * Supplies a CleverTapAPI instance for a given Android Context through a companion factory.
 */
package app.clevertap

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI

interface CleverTapProvider {

    companion object CleverTapFactory {
        fun provideCleverTap(context: Context): CleverTapAPI {
            return CleverTapAPI.J(context)
        }
    }
}
