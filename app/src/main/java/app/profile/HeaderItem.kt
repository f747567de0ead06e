/*
 * Lazy list item that draws a full-width ReferralComponent for the link given at construction; the
 * scope is unused, and the link must be a non-null String.
 */
package app.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.ComposableContent

internal class HeaderItem(
    private val referralLink: String,
) : ComposableContent {

    @Composable
    override operator fun invoke(scope: LazyItemScope) = renderHeader(scope)

    @Composable
    private fun renderHeader(scope: LazyItemScope) = ReferralComponent(
        referralLink = referralLink,
        modifier = Modifier.fillMaxWidth(),
    )
}
