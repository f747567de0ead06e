/*
 * Hosts the my-rewards screen as a Compose view inside a fragment and sets up the shared toolbar
 * once the view exists. onAttach stores the navigation object that onCreateView passes to
 * AvatarEffect.MyRewardsScreen, so attaching must come before view creation. onViewCreated then
 * sets the title, hamburger mode, visibility, nav controller and default action through
 * ToolbarConfigurator.
 */
package com.seldara.cosmicrewards.feature.rewards.myrewards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import l8.CosmicRewardsNavigation
import l8.ToolbarAction
import l8.ToolbarMode
import m8.ToolbarConfigurator
import s9.ErrorType
import t7.AppTheme

class MyRewardsFragment : MyRewardsBaseFragment() {

    /**
     * Being lateinit, reading this before onAttach has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when F1() returns anything that is not a
        // CosmicRewardsNavigation.
        cosmicRewardNavigation = F1() as CosmicRewardsNavigation
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.c_2.b)
            setContent {
                AppTheme {
                    AvatarEffect.MyRewardsScreen(cosmicRewardNavigation)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarConfigurator.setupToolbar(this, getString(ErrorType.my_rewards_title), ToolbarMode.HAMBURGER)
        ToolbarConfigurator.setToolbarVisible(this, true)
        // findNavController throws if this fragment is not inside a navigation host.
        ToolbarConfigurator.setNavController(this, findNavController())
        ToolbarConfigurator.setToolbarAction(this, ToolbarAction.Default())
    }
}
