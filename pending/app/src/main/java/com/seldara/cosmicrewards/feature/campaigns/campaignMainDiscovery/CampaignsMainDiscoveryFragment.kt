/*
 * Hosts the campaign discovery screen as a Compose view inside a Hilt-injected fragment. The host
 * activity is cast to CosmicRewardsNavigation on attach and passed to MainDiscoveryScreen, which
 * is wrapped in MainDiscoveryScaffold with this fragment as its activity. The fragment-scoped view
 * model receives AvatarEvent.Init only on a fresh creation. Once the view exists,
 * ToolbarConfigurator gets the title, hamburger mode, visible navigation, NavController and menu.
 */
package com.seldara.cosmicrewards.feature.campaigns.campaignMainDiscovery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.ui.base.ToolbarConfigurator
import com.seldara.cosmicrewards.core.ui.common.CosmicRewardsNavigation
import com.seldara.cosmicrewards.core.ui.common.ToolbarMode
import dagger.hilt.android.AndroidEntryPoint
import discovery.MainDiscoveryScaffold

@AndroidEntryPoint
class CampaignsMainDiscoveryFragment : Fragment() {

    private val viewModel: CampaignsMainDiscoveryViewModel by viewModels()
    /**
     * Assigned in onAttach, which runs before onCreateView, so the composable never reads it
     * uninitialized.
     */
    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // CosmicRewardsNavigation.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated, so Init is sent once per fresh
        // creation and not again afterwards.
        if (savedInstanceState == null) viewModel.onEvent(AvatarEvent.Init)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed even while the fragment stays on the back stack.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            MainDiscoveryScaffold(
                activity = this@CampaignsMainDiscoveryFragment,
            ) { MainDiscoveryScreen(navigation = cosmicRewardNavigation) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.discovery_title)
        val mode = ToolbarMode.HAMBURGER
        ToolbarConfigurator.setTitle(this@CampaignsMainDiscoveryFragment, title, mode)
        ToolbarConfigurator.setNavigationVisible(this@CampaignsMainDiscoveryFragment, true)
        // Set NavController for toolbar configuration
        ToolbarConfigurator.setNavController(this@CampaignsMainDiscoveryFragment, findNavController())
        ToolbarConfigurator.setupMenu(this@CampaignsMainDiscoveryFragment)
    }
}
