/*
 * Shows the user's earnings screen as a Compose view inside a fragment. The navigation comes from
 * the host activity in onAttach, before onCreateView passes it to UserEarningsScreen. onCreate
 * sends Open to the view model only on a fresh start, and onViewCreated sets a titled toolbar with
 * a back button.
 */
package com.seldara.cosmicrewards.feature.profile.earnings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.o3_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import base.ToolbarConfigurator
import com.seldara.cosmicrewards.core.ui.common.CosmicRewardsNavigation
import com.seldara.cosmicrewards.core.ui.common.ToolbarMode
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme
import ui.R

@AndroidEntryPoint
class UserEarningsFragment : Fragment() {
    private val viewModel: UserEarningsViewModel by viewModels()

    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    /**
     * This runs before onCreate and onCreateView, so the lateinit field is set before the screen
     * uses it. An activity that does not implement CosmicRewardsNavigation makes this cast throw
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity provides the app navigation
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored bundle means the fragment was recreated, for example after rotation, so Open
        // and the tracking it triggers are sent once per visit rather than on every recreation.
        if (savedInstanceState == null) {
            viewModel.onEvent(GiftCardEvent.Open)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(o3_2.c_2.b)
            setContent {
                AppTheme {
                    UserEarningsScreen(cosmicRewardNavigation)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarConfigurator.configure(
            fragment = this,
            title = resources.getString(R.string.my_earnings),
            mode = ToolbarMode.BACK_BUTTON,
        )
    }
}
