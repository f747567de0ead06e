package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Data for showing a Cosmic styled dialog.
 *
 * @param textValue a raw text value or a string resID for the text to be displayed in the dialog.
 * @param buttonText a string resID for the button text.
 * @param title a string resID for a title to be displayed above the main text.
 * @param iconRes a resID for an icon to be displayed above the main text.
 * @param isDismissable sets whether clicking outside the dialog dismisses it and allows the user
 * to press the back button.
 * @param dismissOnPrimaryButtonClick sets whether the dialog is dismissed when the primary button
 * is clicked.
 * @param forceDismissOnButtonClick skips any handling of button click and just dismisses the dialog.
 * @param secondaryButtonText a string resID for the secondary button text.
 * @param addSupportAndEmailSpan sets whether to add web link tags to support and email text in [textValue].
 */
@Serializable
data class CosmicDialogData(
    val textValue: CosmicDialogTextValue,
    val buttonText: Int,
    val title: Int? = null,
    val iconRes: Int? = null,
    val isDismissable: Boolean = true,
    val dismissOnPrimaryButtonClick: Boolean = true,
    val forceDismissOnButtonClick: Boolean = false,
    val secondaryButtonText: Int? = null,
    val addSupportAndEmailSpan: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel exactly because the parcel holds no keys. Add or
     * reorder a field in both places together.
     */
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeParcelable(textValue, flags)
        dest.writeInt(buttonText)
        // Nullable ints are written as a 0/1 presence flag, and the value follows only when the
        // flag is 1.
        if (title == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(title)
        }
        if (iconRes == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(iconRes)
        }
        // Booleans are stored as ints, 1 for true. The reader treats any non-zero as true.
        dest.writeInt(if (isDismissable) 1 else 0)
        dest.writeInt(if (dismissOnPrimaryButtonClick) 1 else 0)
        dest.writeInt(if (forceDismissOnButtonClick) 1 else 0)
        if (secondaryButtonText == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(secondaryButtonText)
        }
        dest.writeInt(if (addSupportAndEmailSpan) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CosmicDialogData> =
            object : Parcelable.Creator<CosmicDialogData> {
                // Arguments are evaluated in the order written, so these reads follow the write
                // order above.
                override fun createFromParcel(parcel: Parcel): CosmicDialogData =
                    CosmicDialogData(
                        textValue = parcel.readParcelable(CosmicDialogData::class.java.classLoader)!!,
                        buttonText = parcel.readInt(),
                        title = if (parcel.readInt() == 0) null else parcel.readInt(),
                        iconRes = if (parcel.readInt() == 0) null else parcel.readInt(),
                        isDismissable = parcel.readInt() != 0,
                        dismissOnPrimaryButtonClick = parcel.readInt() != 0,
                        forceDismissOnButtonClick = parcel.readInt() != 0,
                        secondaryButtonText = if (parcel.readInt() == 0) null else parcel.readInt(),
                        addSupportAndEmailSpan = parcel.readInt() != 0,
                    )

                override fun newArray(size: Int): Array<CosmicDialogData?> = arrayOfNulls(size)
            }
    }
}
