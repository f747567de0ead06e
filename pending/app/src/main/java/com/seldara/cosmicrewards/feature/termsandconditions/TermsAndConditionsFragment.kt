/*
 * Hosts the terms-and-conditions Compose screen inside a fragment. onAttach captures the host
 * activity as the navigation handler, and onCreateView builds a ComposeView that themes the
 * screen, exposes the activity through ActivityLocals and passes that handler in, so onAttach must
 * run before the content composes.
 */
package com.seldara.cosmicrewards.feature.termsandconditions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.seldara.cosmicrewards.core.ui.common.CosmicRewardsNavigation
import locals.ActivityLocals
import theme.AppTheme

/**
 * Fragment wrapper for TermsAndConditionsScreen.
 */
class TermsAndConditionsFragment : Fragment() {
    private lateinit var cosmicRewardNavigation: CosmicRewardsNavigation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // CosmicRewardsNavigation.
        cosmicRewardNavigation = requireActivity() as CosmicRewardsNavigation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle owner, so the
            // composition ends when that lifecycle is destroyed rather than on window detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme {
                    CompositionLocalProvider(ActivityLocals.get().provides(requireActivity())) {
                        TermsAndConditionsScreen(cosmicRewardNavigation)
                    }
                }
            }
        }
        return composeView
    }
}
