package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Parcelable so the view model can read it from SavedStateHandle.
 */
@JvmInline
@Parcelize
@Serializable
value class RequestCode(
    // -10 is used when no request code is given.
    val value: Int = -10,
) : Parcelable
