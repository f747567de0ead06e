/*
 * Toolbar title resource and button type; defaults are an empty title and a hamburger.
 */
package app.cosmic.compose

import toolbar.ToolbarButtonType
import com.seldara.cosmicrewards.R

data class ToolbarConfig(
    val title: Int = R.string.empty,
    val buttonType: ToolbarButtonType = ToolbarButtonType.HAMBURGER,
)
