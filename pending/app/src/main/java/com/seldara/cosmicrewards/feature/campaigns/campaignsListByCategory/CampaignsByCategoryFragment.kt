/*
 * Shows the campaigns-by-category screen as a Compose view inside CampaignsScaffold. The host
 * activity is cast to CosmicRewardsNavigation on attach and passed into CampaignsByCategoryScreen.
 * Unlike the discovery fragment, it holds no view model and sends no event itself. After the view
 * is created, ToolbarConfigurator gets the NavController and sets up the toolbar, then receives
 * the category title in back-button mode with navigation hidden.
 */
package com.seldara.cosmicrewards.feature.campaigns.campaignsListByCategory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import campaigns.CampaignsScaffold
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.ui.base.ToolbarConfigurator
import com.seldara.cosmicrewards.core.ui.common.CosmicRewardsNavigation
import com.seldara.cosmicrewards.core.ui.common.ToolbarMode
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CampaignsByCategoryFragment : Fragment() {

    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the hosting activity does not implement
        // CosmicRewardsNavigation, and assigning here ensures the field is set before onCreateView
        // reads it.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition with the fragment's view rather than the fragment, so returning
        // from the back stack builds a fresh composition.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            CampaignsScaffold {
                CampaignsByCategoryScreen(navigation = cosmicRewardNavigation)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up toolbar configurator with NavController
        ToolbarConfigurator.setNavController(this@CampaignsByCategoryFragment, findNavController())

        ToolbarConfigurator.setupToolbar(this@CampaignsByCategoryFragment)

        // Configure toolbar for this fragment
        val title = getString(R.string.category_title)
        val mode = ToolbarMode.BACK_BUTTON
        ToolbarConfigurator.setTitle(this@CampaignsByCategoryFragment, title, mode)
        ToolbarConfigurator.setNavigationVisible(this@CampaignsByCategoryFragment, show = false)
    }

}
