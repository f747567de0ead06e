/*
 * Shows the profile screen as a Compose tree inside a Fragment and gives the route the hosting
 * activity, typed as CosmicRewardsNavigation. onAttach must run before onCreateView, because
 * setContent reads the navigation reference that onAttach assigns. Init goes to the view model
 * only when there is no saved state. After the view is created, the fragment uses
 * NavigationManager to show the top bar with a hamburger icon and to hide the bottom navigation.
 */
package com.seldara.cosmicrewards.feature.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.seldara.cosmicrewards.core.ui.common.BottomNavAction
import com.seldara.cosmicrewards.core.ui.common.CosmicRewardsNavigation
import com.seldara.cosmicrewards.core.ui.common.TopDrawableIcon
import dagger.hilt.android.AndroidEntryPoint
import navigation.NavigationManager
import profileres.Res
import theme.AppTheme

@AndroidEntryPoint
class ProfileFragment : Fragment() {

    /**
     * Assigned in onAttach, which always runs before onCreateView, so the route never reads it
     * uninitialised.
     */
    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    private val viewModel: ProfileViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException at attach time if the host activity does not implement
        // CosmicRewardsNavigation.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the fragment is recreated from saved state, such as after rotation, so the
        // retained view model is initialised only once.
        if (savedInstanceState == null) {
            viewModel.processAction(TopActionUiModel.Init)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme {
                    ProfileRoute(cosmicRewardNavigation)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val toolbarText = resources.getString(Res.string.profile_v_2__toolbar_text)
        NavigationManager.setTopNavigationTitleType(this, toolbarText, TopDrawableIcon.HAMBURGER)
        NavigationManager.setTopNavigationVisibility(this, true)
        // Unlike the top bar, the bottom navigation is hidden on this screen.
        NavigationManager.setBottomNavigationVisibility(this, BottomNavAction.Hidden())
    }
}
