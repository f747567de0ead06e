/*
 * Shows a web page in a WebView and lets that page close the screen. On view creation it sets up
 * the toolbar and WebView settings, then loads the page with a bearer token and, when one exists,
 * a device ID header. After a fixed wait it hides the progress bar. The page reaches back through
 * the two JavaScript bridge methods, and the close method ends the screen with a closed result.
 */
package com.seldara.cosmicrewards.prizeout

import a9.PrizeoutFragmentBinding
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import androidx.lifecycle.lifecycleScope
import d6.LoginRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import l8.ToolbarMode
import pr.AppLogger
import q6.TokenDao
import s8.EventTracker
import v5.DismissResult
import v5.LayoutResources
import v5.StringResources
import x5.viewBinding

internal class PrizeoutFragment :
    PrizeoutBaseFragment(LayoutResources.prizeoutFragment) {
    private val binding by viewBinding(PrizeoutFragmentBinding::bind)

    @Inject lateinit var tokenDao: TokenDao

    @Inject lateinit var loginRepository: LoginRepository

    @Inject lateinit var eventTracker: EventTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored state means the fragment is being recreated, so the screen view is logged
        // only on first creation.
        if (savedInstanceState == null) {
            lifecycleScope.launch(Dispatchers.Default) { eventTracker.logScreenView("Shop", "PrizeoutFragment")
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.info("onViewCreated: ")
        val subTitle = a0().getString(StringResources.prizeoutTitle)
        setupToolbar(subTitle, ToolbarMode.NO_TOOLBAR)
        configureWebView()
        // This scope is tied to the view's lifecycle, so if the view is destroyed during the
        // delay, the job is cancelled before it touches the binding.
        viewLifecycleOwner.lifecycleScope.launch {
            loadWebView()
            // Give the page time to load before hiding the progress bar
            delay(2000L)
            binding.prizeoutProgressBar.visibility = GONE_VALUE
        }
    }

    private fun loadWebView() {
        // The Authorization header is always sent. The device ID header is added only when the DAO
        // returns non-null; otherwise a warning is logged and the request goes without it.
        var additionalHeaders = mapOf<String, String>()
        additionalHeaders = additionalHeaders + mapOf("Authorization" to "Bearer ${getAuthToken()}")
        val deviceID = tokenDao.getDeviceId()
        deviceID?.let { additionalHeaders = additionalHeaders + mapOf("X-CosmicRewards-DeviceID" to it) } ?: AppLogger.warn("DEVICE_ID null")
        binding.prizeoutWebView.loadUrl(getPrizeoutUrl(), additionalHeaders)
    }

    private fun getAuthToken(): String {
        val loadedToken = loginRepository.getToken()
        // A null or empty token becomes the literal "invalid_token", so the header always reads
        // "Bearer …", for example "Bearer invalid_token".
        return if (loadedToken.isNullOrEmpty()) {
            "invalid_token"
        } else {
            loadedToken
        }
    }

    private fun getPrizeoutUrl(): String = "https://app.service.example/widgets/prizeout"

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        binding.prizeoutWebView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowContentAccess = true
            allowFileAccess = false
            safeBrowsingEnabled = false
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            javaScriptEnabled = true
        }
        // Exposes this fragment to the page's script as "AndroidConnector". It runs before
        // loadWebView in onViewCreated, so the bridge is present for the loaded page.
        binding.prizeoutWebView.addJavascriptInterface(
            this@PrizeoutFragment,
            "AndroidConnector",
        )
    }

    @Suppress("unused")
    @JavascriptInterface
    fun onCloseConnection(payload: String) {
        AppLogger.info("onClose: $payload")
        // Bridge calls arrive off the main thread, so the dismissal is posted to the UI thread.
        requireActivity().runOnUiThread { dismissWith(DismissResult.closed) }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun onInitConnection(payload: String) {
        AppLogger.info("onInit: $payload")
    }

    companion object {
        /**
         * Assigned to the progress bar's visibility to hide it; it matches View.GONE.
         */
        const val GONE_VALUE = 8
    }
}
