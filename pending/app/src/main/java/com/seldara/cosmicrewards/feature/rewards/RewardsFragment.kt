/*
 * Shows the rewards screen as a Compose tree inside a fragment. The host activity, cast to
 * CosmicRewardsNavigation in onAttach, is handed to AvatarEffect as the screen's content. After
 * the view exists, the toolbar gets back navigation, a title and hamburger mode.
 */
package com.seldara.cosmicrewards.feature.rewards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import base.ToolbarConfigurator
import navigation.CosmicRewardsNavigation
import navigation.ToolbarMode
import state.ErrorType
import ui.RewardsScreen

class RewardsFragment : BaseRewardsFragment() {

    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement
        // CosmicRewardsNavigation. It runs in onAttach, which comes before onCreateView, so the
        // lateinit field is set before the content lambda reads it.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so the composition is
            // released when the fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RewardsScreen(
                    content = { AvatarEffect(cosmicRewardNavigation) }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarConfigurator.setBackEnabled(this, true)
        // The title string resource ID comes from ErrorType, not from this fragment.
        val title = resources.getString(ErrorType.rewardsTitle)
        ToolbarConfigurator.configure(this, title, ToolbarMode.HAMBURGER)
    }
}
