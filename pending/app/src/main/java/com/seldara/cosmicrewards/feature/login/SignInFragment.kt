/*
 * Hosts the sign-in screen as Compose content inside a fragment. It passes the fragment itself and
 * the default SignInConfig to SignInScreen.
 */
package com.seldara.cosmicrewards.feature.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import n9.SignInConfig
import p8.SignInScreen

class SignInFragment : BaseSignInFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, instead of
            // when the view detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SignInScreen(this@SignInFragment, SignInConfig.default())
            }
        }
    }
}
