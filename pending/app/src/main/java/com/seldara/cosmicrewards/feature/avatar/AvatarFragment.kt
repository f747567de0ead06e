/*
 * Hosts the avatar screen as Compose content inside a fragment. onAttach stores the activity as
 * CosmicRewardsNavigation, and onCreateView passes it, along with the activity, to NavigationHost.
 * onViewCreated sets a back-button toolbar titled from avatar_title only when the view model's
 * profileFlow is true, and it always hides the bar.
 */
package com.seldara.cosmicrewards.feature.avatar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import avatarresources.AvatarStrings
import navigation.CosmicRewardsNavigation
import navigation.ToolbarMode
import theme.ContentSurface
import toolbar.ToolbarConfigurator

internal class AvatarFragment : GiftCardEvent() {

    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation
    private val viewModel: AvatarViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned in onAttach so it is set before onCreateView reads it. The cast throws
        // ClassCastException if the activity does not implement CosmicRewardsNavigation.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it is released
            // when the fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ContentSurface {
                    NavigationHost(requireActivity(), cosmicRewardNavigation)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel.profileFlow) {
            ToolbarConfigurator.applyToolbar(
                this@AvatarFragment,
                resources.getString(AvatarStrings.avatar_title),
                ToolbarMode.BACK_BUTTON,
            )
        }
        ToolbarConfigurator.applyBarVisibility(
            this@AvatarFragment,
            false,
        )
    }
}
