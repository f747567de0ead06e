/*
 * Puts SolviVanScreen inside a ComposeView built in onCreateView, and only hands the fragment to
 * ToolbarConfigurator in onViewCreated, once that view exists.
 */
package com.seldara.cosmicrewards.features.solvivan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import base.ToolbarConfigurator

/**
 * Hosts the Compose-based SolviVanScreen and configures the toolbar once the view exists.
 */
class SolviVanFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the view tree's lifecycle is destroyed, so it ends with
        // the fragment's view rather than whenever the ComposeView detaches from a window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            SolviVanScreen()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is passed in after super.onViewCreated, so its view is already available.
        ToolbarConfigurator.attach(fragment = this)
    }

}
