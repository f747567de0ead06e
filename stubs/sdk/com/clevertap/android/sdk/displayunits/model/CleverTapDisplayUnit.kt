// Stand-in for the CleverTap SDK's native display units (service not reachable here).
package com.clevertap.android.sdk.displayunits.model

class CleverTapDisplayUnit(
    val unitID: String,
    val contents: ArrayList<CleverTapDisplayUnitContent>?,
    val customExtras: HashMap<String, String>,
)

class CleverTapDisplayUnitContent(
    val title: String,
    val message: String,
)
