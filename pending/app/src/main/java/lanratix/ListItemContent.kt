/*
 * Renders the footer as a lazy-list item from the header data's footerData and the supplied
 * footerValue.
 */
package lanratix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ListItemContent(
    private val uiState: UiState,
    private val footerValue: Int,
) {
    @Composable
    fun LazyItemScope.Content() {
        showLanraTixFooter(uiState.headerData.footerData, footerValue)
    }
}
