/*
 * Builds a NavType for any serializable Parcelable: the reified T supplies both the class for
 * bundle reads and the kotlinx serializer.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import kotlinx.serialization.json.Json

/**
 * NavType for a Parcelable route argument: kept in the bundle as a Parcelable and written into the
 * route as JSON.
 */
inline fun <reified T : Parcelable> parcelableType(
    isNullableAllowed: Boolean = false,
    json: Json = Json,
) = object : NavType<T>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): T? = BundleCompat.getParcelable(bundle, key, T::class.java)

    // Uri.decode undoes the encoding that serializeAsValue adds, so a round trip returns an equal
    // value.
    override fun parseValue(value: String): T = json.decodeFromString(kotlinx.serialization.serializer<T>(), Uri.decode(value))

    override fun serializeAsValue(value: T): String = Uri.encode(json.encodeToString(kotlinx.serialization.serializer<T>(), value))

    override fun put(bundle: Bundle, key: String, value: T) = bundle.putParcelable(key, value)
}
