/*
 * Dialog text as either an Int resource id or a literal String, usable with both serialization and
 * parceling.
 */
package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed interface CosmicDialogTextValue : Parcelable {
    /**
     * Stores only the Int id; nothing here resolves it to text.
     */
    @Serializable
    @Parcelize
    data class Res(
        val textRes: Int,
    ) : CosmicDialogTextValue

    @Serializable
    @Parcelize
    data class Text(
        val text: String,
    ) : CosmicDialogTextValue
}
