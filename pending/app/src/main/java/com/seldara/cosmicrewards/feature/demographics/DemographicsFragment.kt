/*
 * Hosts the demographics Compose screen in a fragment, passing it the hosting activity as
 * CosmicRewardsNavigation; it changes no toolbar or bottom navigation state.
 */
package com.seldara.cosmicrewards.feature.demographics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import common.CosmicRewardsNavigation
import theme.AppTheme

internal class DemographicsFragment: DemographicsFragmentBase() {

    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so this lateinit field is already set when setContent
        // reads it.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    DemographicsScreen(cosmicRewardNavigation)
                }
            }
        }
    }
}
