/*
 * Shows the notifications screen as a Compose tree inside a Fragment, with screen state held in a
 * Hilt-provided view model that is retained while the view is rebuilt. The fragment sends Init to
 * the view model only when there is no saved state, and sends ViewDestroyed whenever its view is
 * torn down. Once the view exists, it uses NavigationManager to set the top bar title and
 * hamburger icon and to show both the top and bottom navigation.
 */
package com.seldara.cosmicrewards.feature.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.seldara.cosmicrewards.core.ui.common.BottomNavAction
import com.seldara.cosmicrewards.core.ui.common.TopDrawableIcon
import dagger.hilt.android.AndroidEntryPoint
import navigation.NavigationManager
import notificationsres.Res
import theme.AppTheme

@AndroidEntryPoint
class NotificationsFragment : Fragment() {

    private val viewModel: NotificationsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation after rotation, the saved state is non-null, so the retained view model is
        // not sent Init a second time.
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
            // The composition is released with the fragment's view lifecycle rather than on window
            // detach, so it stays alive while the fragment's view exists.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme {
                    NotificationsRoute(
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // Sent before super so the view model hears about the teardown while the view still
        // exists.
        viewModel.processAction(TopActionUiModel.ViewDestroyed)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val toolbarText = getString(Res.string.notifications_v_2__toolbar_text)
        NavigationManager.setTopNavigationTitleType(this, toolbarText, TopDrawableIcon.HAMBURGER)
        NavigationManager.setTopNavigationVisibility(this, true)
        NavigationManager.setBottomNavigationVisibility(this, BottomNavAction.Visible())
    }
}
