/*
 * Shows PermissionsScreen inside FragmentScreen in a ComposeView, giving it the host activity's
 * MainActivityViewModel rather than a view model owned by this fragment. Because that view model
 * is scoped to the activity, the screen shares state with the activity and with other fragments
 * that read it.
 */
package com.seldara.cosmicrewards.login.permissions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.seldara.cosmicrewards.activities.main.MainActivityViewModel
import dagger.hilt.android.AndroidEntryPoint
import ui.FragmentScreen

@AndroidEntryPoint
class PermissionsFragment : Fragment() {

    /**
     * activityViewModels returns the instance scoped to the host activity, so this state outlives
     * this fragment's view and its replacement.
     */
    private val viewModel by activityViewModels<MainActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the fragment's view
            // lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                FragmentScreen(this@PermissionsFragment) {
                    PermissionsScreen(viewModel)
                }
            }
        }
    }

}
