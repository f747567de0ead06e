package com.seldara.cosmicrewards.feature.campaigns.campaignDetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import appstore.AppStoreLauncher
import com.seldara.cosmicrewards.core.ui.common.ActivityBinder
import com.seldara.cosmicrewards.core.ui.common.CosmicRewardsNavigation
import com.seldara.cosmicrewards.core.ui.common.ToolbarMode
import com.seldara.cosmicrewards.feature.campaigns.campaignDetails.AvatarEffect.CampaignDetailsEvent
import featureflags.FeatureFlagManager
import javax.inject.Inject
import resources.R
import theme.CosmicRewardsTheme
import toolbar.ToolbarConfigurator

/**
 * Hosts the campaign details Compose screen.
 */
internal class CampaignDetailsFragment : BaseFragment() {

    // State holder for the campaign details screen
    private val viewModel: CampaignDetailsViewModel by viewModels()

    // Navigation provided by the host activity
    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    // Host activity callbacks used when leaving this screen
    private val activityBinder by lazy { requireActivity() as ActivityBinder }

    // Opens the app store for this campaign
    @Inject
    lateinit var appStoreLauncher: AppStoreLauncher

    @Inject
    lateinit var featureFlagManager: FeatureFlagManager

    /**
     * Saves the navigation interface of the host activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach so it is ready before onCreateView passes it to the screen. This throws
        // ClassCastException if the host activity does not implement CosmicRewardsNavigation.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    /**
     * Initializes the view model on first creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped when restoring from saved state, so Initialize is sent only on a fresh creation
        // and not again after a configuration change.
        if (savedInstanceState == null) {
            viewModel.onEvent(CampaignDetailsEvent.Initialize)
        }
    }

    /**
     * Creates the Compose content hosted by this fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the fragment's view lifecycle, so the composition is released when
            // the view is destroyed even if the fragment stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                CosmicRewardsTheme {
                    CampaignDetailsScreen(
                        viewModel = viewModel,
                        appStoreLauncher = appStoreLauncher,
                        onEvent = ::handleEvent,
                        cosmicRewardNavigation = cosmicRewardNavigation,
                    )
                }
            }
        }
    }

    /**
     * Refreshes campaign details.
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so details reload after returning from the
        // game or the app store.
        viewModel.refreshCampaign()
    }

    /**
     * Configures the host activity toolbar for this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarConfigurator.configure(this, getString(R.string.coins_title), ToolbarMode.BACK_BUTTON)
        ToolbarConfigurator.setVisible(this, false)
    }

    sealed class Event {
        data object OnGameOpened : Event()
        data object OnAppStoreLaunched : Event()
    }

    // Returns to the host once the game or the app store has been opened
    private fun handleEvent(event: Event) {
        when(event) {
            // Both events leave the screen the same way. The when must cover every Event subtype,
            // so a new subtype needs a branch here.
            Event.OnAppStoreLaunched, Event.OnGameOpened -> activityBinder.returnToHost()
        }
    }
}
