// Stand-in for Google Play services' status types (services not reachable here).
package com.google.android.gms.common.api

import android.os.Parcel
import android.os.Parcelable

object CommonStatusCodes {
    const val SUCCESS = 0
    const val ERROR = 13
}

/** A Play services status; e() is the status code under the name the app calls. */
class Status(val statusCode: Int, val statusMessage: String? = null) : Parcelable {
    fun e(): Int = statusCode

    override fun describeContents() = 0

    /**
     * Only the code is written, so a parcelled status loses its message; the Play services Status
     * keeps it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(statusCode)

    companion object {
        /** The status constant the app compares sign-in failures with; here it carries ERROR. */
        @JvmField
        val E = Status(CommonStatusCodes.ERROR)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Status> {
            override fun createFromParcel(source: Parcel) = Status(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Status>(size)
        }
    }
}

class ApiException(val status: Status) : Exception("${status.statusCode}") {
    val statusCode: Int get() = status.statusCode
}

class Scope(val scopeUri: String)
