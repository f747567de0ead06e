/*
 * Hosts the My Games Compose screen in a fragment and sets up the shared toolbar for it. onAttach
 * takes the activity as CosmicRewardsNavigation before onCreateView hands it to MyGamesScreen.
 * onViewCreated then binds the toolbar to this fragment's nav controller, shows it with the title
 * and a back button, and hides the bottom navigation.
 */
package com.seldara.cosmicrewards.feature.campaigns.myGames

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import base.ToolbarConfigurator
import common.CosmicRewardsNavigation
import common.ToolbarMode
import resources.R
import theme.AppTheme

internal class MyGamesFragment: MyGamesFragmentBase() {

    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the hosting activity does not implement
        // CosmicRewardsNavigation.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, since the
            // fragment can outlive its view on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    MyGamesScreen(cosmicRewardNavigation)
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarConfigurator.bindNavController(this, findNavController())
        ToolbarConfigurator.showToolbar(this)
        ToolbarConfigurator.setToolbar(this, getString(R.string.my_games_title), ToolbarMode.BACK_BUTTON)
        ToolbarConfigurator.setBottomNavigationVisible(this, false)
    }
}
