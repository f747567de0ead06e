/*
 * Hosts the main screen: a nested navigation host, a toolbar, a side drawer and one of two bottom
 * navigation bars, chosen by a feature flag that is read once per fragment instance. onViewCreated
 * installs the main graph and starts observing MainHostViewModel, whose view state fills in the
 * stardust header, the drawer profile image and the unread-notification badge. The host then
 * drives the fragment through the MainNavigation overrides: setupNavigation builds the drawer and
 * wires the chosen bottom bar, while setToolbar, selectNavItem and the visibility methods follow
 * destination changes. Drawer and banner taps log, call f() on the root view, then navigate with
 * navigateSafely or open an external page. Sign-out goes through a confirmation dialog, and its
 * result comes back through onDialogAction.
 */
package com.seldara.cosmicrewards.main

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.DismissResult
import app.MainHostDirections
import app.drawable
import app.layout
import app.navigation
import app.string
import browser.openUrl
import com.seldara.cosmicrewards.activities.main.MainActivityViewModel
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.material.snackbar.Snackbar
import common.CommonDrawable
import common.DrawerMainMenu
import common.MainNavigation
import common.ToolbarMode
import config.BuildConfigInfo
import dagger.hilt.android.AndroidEntryPoint
import databinding.MainFragmentBinding
import dialog.GenericDialog
import dialog.GenericDialogParams
import drawer.DrawerBottomMenu
import drawermenu.DrawerMainMenuAdapter
import drawermenu.DrawerMenuAdapter
import drawermenu.DrawerMenuItem
import featureflag.isFlagEnabled
import feedback.SnackbarHelper
import flags.FeatureFlagManager
import javax.inject.Inject
import logging.AppLogger
import navigationui.NavigationUiHelper
import routing.navigateSafely
import shared.SharedString
import tutorial.TutorialDialog
import viewbinding.viewBinding

@AndroidEntryPoint
class MainHostFragment : BaseMainFragment(layout.main_fragment), MainNavigation,
    GenericDialog.Listener {
    private val binding: MainFragmentBinding by viewBinding(MainFragmentBinding::bind)
    private val mainHostViewModel by viewModels<MainHostViewModel>()
    private val mainActivityViewModel by activityViewModels<MainActivityViewModel>()

    @Inject
    lateinit var featureFlagManager: FeatureFlagManager

    @Inject
    lateinit var buildConfigInfo: BuildConfigInfo

    private var snackbar: Snackbar? = null

    /**
     * The flag is read lazily on first access and then cached, so the drawer contents, the bottom
     * bar choice and its visibility all stay fixed for the life of this instance.
     */
    private val prizeoutEnabled by lazy {
        isFlagEnabled(
            featureFlagManager.prizeoutFlag()
        )
    }

    /* Drawer main menu */
    private val drawerMainMenuItems by lazy {
        // When the flag is off, takeIf yields null for MyRewards and filterNotNull drops it, which
        // leaves three entries: Profile, Notifications and Settings.
        listOf(
            DrawerMainMenu.Profile(),
            DrawerMainMenu.MyRewards().takeIf { isPrizeoutEnabled },
            DrawerMainMenu.Notifications(),
            DrawerMainMenu.Settings()
        ).filterNotNull()
    }

    /**
     * The adapter gets a mutable copy of the lazy list, and the same instance is shared by setup,
     * the unread-count updates and the selection methods.
     */
    private val drawerMenuAdapter by lazy {
        DrawerMainMenuAdapter(drawerMainMenuItems.toMutableList(), ::onDrawerMainMenuClicked)
    }

    private val isPrizeoutEnabled: Boolean
        get() {
            return prizeoutEnabled
        }

    private fun onMainDiscoveryPressed() {
        AppLogger.info("mainDiscoveryPressed")
        mainHostViewModel.trackEvent(MainHostViewModel.AnalyticsEvent.MAIN_DISCOVERY_PRESSED, true)
    }

    private fun onShopPressed() {
        AppLogger.info("shopPressed")
        mainHostViewModel.trackEvent(MainHostViewModel.AnalyticsEvent.SHOP_PRESSED)
    }

    private fun onProfileButtonPressed() {
        AppLogger.info("profilePressed")
        mainHostViewModel.trackEvent(MainHostViewModel.AnalyticsEvent.PROFILE_PRESSED, true)
    }

    /**
     * Only the shop_v2 item in setupMainNavigation uses this handler; it logs at debug level and
     * sends the same SHOP_PRESSED event as onShopPressed.
     */
    private fun onShopPressedLegacy() {
        AppLogger.debug("shopPressed v2")
        mainHostViewModel.trackEvent(MainHostViewModel.AnalyticsEvent.SHOP_PRESSED)
    }

    private fun onDebugPressed() {
        AppLogger.info("debugPressed")
        binding.root.f()
        navigateSafely(MainHostDirections.actionMainToDebug(), DismissResult.main_host)
    }

    /**
     * Entries not listed here fall through to the empty else branch, so tapping them does nothing.
     */
    private fun handleDrawerBottomMenu(menu: DrawerBottomMenu) {
        when (menu) {
            DrawerBottomMenu.TUTORIAL -> openTutorial()
            DrawerBottomMenu.SUPPORT -> openSupport()
            DrawerBottomMenu.TERMS_OF_SERVICE -> openTermsOfService()
            DrawerBottomMenu.PRIVACY_POLICY -> openPrivacyPolicy()
            DrawerBottomMenu.DEBUG -> onDebugPressed()
            else -> {}
        }
    }

    /**
     * The when covers all four menu types that drawerMainMenuItems can contain.
     */
    private fun onDrawerMainMenuClicked(menu: DrawerMainMenu) {
        when (menu) {
            is DrawerMainMenu.Notifications -> openNotifications()
            is DrawerMainMenu.Profile -> openProfile()
            is DrawerMainMenu.Settings -> openSettings()
            is DrawerMainMenu.MyRewards -> openMyRewards()
        }
    }

    private fun onSolvivanPressed() {
        AppLogger.info("solviVanPressed")
        binding.root.f()
        navigateSafely(MainHostDirections.toSolvivan(), DismissResult.main_host)
    }

    private fun openMyRewards() {
        binding.root.f()
        navigateSafely(MainHostDirections.toMyRewards(), DismissResult.main_host)
    }

    private fun openNotifications() {
        binding.root.f()
        navigateSafely(MainHostDirections.toNotifications(), DismissResult.main_host)
    }

    private fun openPrivacyPolicy() {
        AppLogger.info("privacyPolicyPressed")
        binding.root.f()
        // The trailing lambda is openUrl's error path and shows the shared error snackbar.
        openUrl(requireContext(), "https://www.company.example/privacy-policy") { showErrorSnackbar() }
        mainHostViewModel.trackEvent(MainHostViewModel.AnalyticsEvent.PRIVACY_POLICY_PRESSED, true)
    }

    private fun openProfile() {
        AppLogger.info("profilePressed")
        binding.root.f()
        navigateSafely(MainHostDirections.toProfile(), DismissResult.main_host)
    }

    private fun openSettings() {
        AppLogger.info("settingsPressed")
        binding.root.f()
        navigateSafely(MainHostDirections.toSettings(), DismissResult.main_host)
        mainHostViewModel.trackEvent(MainHostViewModel.AnalyticsEvent.SETTINGS_PRESSED, true)
    }

    private fun openSupport() {
        AppLogger.info("termsPressed")
        binding.root.f()
        openUrl(requireContext(), "https://www.company.example/support") { showErrorSnackbar() }
        mainHostViewModel.trackEvent(MainHostViewModel.AnalyticsEvent.SUPPORT_PRESSED, true)
    }

    private fun openTermsOfService() {
        AppLogger.info("termsPressed")
        binding.root.f()
        openUrl(requireContext(), "https://www.company.example/terms-of-use") { showErrorSnackbar() }
        mainHostViewModel.trackEvent(MainHostViewModel.AnalyticsEvent.TERMS_PRESSED, true)
    }

    private fun openTutorial() {
        binding.root.f()
        // The tutorial opens as a dialog over the activity, not as a navigation destination.
        TutorialDialog.show(requireActivity())
    }

    private fun loadProfileImage(imgUrl: String?) {
        // A null URL skips loading, so the image shown before stays in place.
        imgUrl?.let {
            Glide.with(requireContext())
                .load(it)
                .d()
                .into(binding.drawerContent.profileImage)
        }
    }

    private fun setupMainNavigation(navController: NavController) {
        // This wires bottomNavigation, which is used when the flag is on. Each listener returns
        // false so the click is not consumed, and the navigation set up by NavigationUiHelper
        // still runs after the analytics call.
        binding.mainContent.bottomNavigation.run {
            menu.findItem(DismissResult.main_discovery).setOnMenuItemClickListener {
                onMainDiscoveryPressed(); false
            }
            menu.findItem(DismissResult.shop_v2).setOnMenuItemClickListener {
                onShopPressedLegacy(); false
            }
            menu.findItem(DismissResult.profile).setOnMenuItemClickListener {
                onProfileButtonPressed(); false
            }
            NavigationUiHelper.setupWithNavController(this, navController, false)
        }
    }

    private fun setupBottomNavigation(navController: NavController) {
        // This wires the other bar, used when the flag is off; it differs only in using the shop
        // item and onShopPressed instead of shop_v2.
        val bottomNavigation = binding.mainContent.bottomNavigationWithPrizeout
        bottomNavigation.run {
            menu.findItem(DismissResult.main_discovery).setOnMenuItemClickListener {
                onMainDiscoveryPressed(); false
            }
            menu.findItem(DismissResult.shop).setOnMenuItemClickListener {
                onShopPressed(); false
            }
            menu.findItem(DismissResult.profile).setOnMenuItemClickListener {
                onProfileButtonPressed(); false
            }
            NavigationUiHelper.setupWithNavController(this, navController, false)
        }
    }

    private fun showHamburgerToolbar() {
        with(binding.mainContent.toolbar) {
            root.visibility = View.VISIBLE
            navigationButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), CommonDrawable.ic_menu))
            navigationButton.setOnClickListener {
                // The unread count is refreshed before N() is called on the drawer layout, so the
                // drawer badge can update on the same tap.
                mainHostViewModel.refreshUnreadCount()
                binding.drawerLayout.N()
            }
        }
    }

    private fun showBackToolbar() {
        with(binding.mainContent.toolbar) {
            root.visibility = View.VISIBLE
            navigationButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawable.ic_back))
            navigationButton.setOnClickListener {
                // If the fragment is detached, activity is null and the tap does nothing.
                activity?.onBackPressed()
            }
        }
    }

    private fun setupDrawer() {
        // The enum entries are copied into a mutable list so DEBUG can be dropped without changing
        // the enum. For example, in a non-debug build with five entries, four remain, and the
        // divider and sign-out entry bring the total to six items.
        val drawerBottomMenuItems = DrawerBottomMenu.entries.toMutableList()
        if (!buildConfigInfo.isDebugBuild()) drawerBottomMenuItems.remove(DrawerBottomMenu.DEBUG)

        val items = drawerBottomMenuItems.map {
            DrawerMenuItem.Entry(it.titleRes, it.id)
        } + listOf(
            DrawerMenuItem.Divider, DrawerMenuItem.Entry(
                SharedString.sign_out,
                string.sign_out_entry,
                isDialogEntry = true
            )
        )

        binding.drawerContent.bottomMenuList.adapter = DrawerMenuAdapter(items) { item ->
            if (!item.isDialogEntry) {
                // The id is looked up in the full enum, not the filtered list; an id with no match
                // is ignored.
                DrawerBottomMenu.entries.find { it.id == item.id }?.let {
                    handleDrawerBottomMenu(it)
                }
            } else {
                val title = getString(string.sign_out_dialog_title)
                val message = getString(string.sign_out_dialog_message)
                val confirm = getString(string.sign_out_dialog_confirm)
                val p = GenericDialogParams(
                    title = title,
                    message = message,
                    isCancelable = true,
                    confirm = confirm
                )
                // Token 10 must match the check in onDialogAction, or confirming the dialog will
                // not sign the user out.
                GenericDialog.show(p, childFragmentManager, 10)
            }
        }
    }

    private fun setupSolvivanBanner() {
        // Attaching the main menu adapter here forces the lazy adapter and the flag read if they
        // have not happened yet.
        binding.drawerContent.mainMenuList.adapter = drawerMenuAdapter
        val solvivanBanner = binding.drawerContent.solvivanBanner
        // Unlike the cached prizeout flag, this flag is read again each time the views are set up.
        val isSolviVanEnabled = featureFlagManager.solvivanFlag().value()
        solvivanBanner.visibility = if (isSolviVanEnabled) View.VISIBLE else View.GONE
        // The click listener is attached only when the banner is visible.
        if (isSolviVanEnabled) {
            solvivanBanner.setOnClickListener {
                onSolvivanPressed()
            }
        }
    }

    private fun setupViews() {
        setupSolvivanBanner()
        setupDrawer()
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner ties the observer to the view, so binding is never
        // touched after onDestroyView.
        mainHostViewModel.viewState
            .observe(viewLifecycleOwner) { viewState ->
                binding.apply {
                    mainContent.toolbar.stardustValue.text = viewState.stardustHeaderValue.toString()
                    loadProfileImage(viewState.imgSet?.url)
                    // The unread count goes into the drawer adapter, which draws the badge.
                    drawerMenuAdapter.setUnreadCount(viewState.unreadNotificationsCount)
                }
            }
    }

    private fun showErrorSnackbar() {
        // The reference is kept so onDestroyView can dismiss a snackbar that is still showing.
        snackbar = SnackbarHelper.show(binding.root, string.error_open_link)
        snackbar?.show()
    }

    override fun updateBottomNavVisibility(isShown: Boolean) {
        AppLogger.debug("isShown: $isShown")
        binding.mainContent.run {
            // Each bar shows only when isShown is true and the flag matches the bar that
            // setupNavigation wired. With the flag on, bottomNavigation is shown and the other bar
            // is gone; with isShown false, both are gone.
            bottomNavigationWithPrizeout.visibility = if (isShown && !isPrizeoutEnabled) View.VISIBLE else View.GONE
            bottomNavigation.visibility = if (isShown && isPrizeoutEnabled) View.VISIBLE else View.GONE
        }
    }

    override fun onDialogAction(
        action: GenericDialog.Action,
        token: Int,
        dialogData: Parcelable?
    ) {
        // Only a positive action carrying token 10 signs out; a cancel or a dialog with any other
        // token is ignored.
        if (token == 10 && action == GenericDialog.Action.Positive) {
            mainActivityViewModel.signOut()
        }
    }

    override fun onDestroyView() {
        // The snackbar is dismissed before super tears down the view it is attached to.
        snackbar?.dismiss()
        super.onDestroyView()
    }

    /**
     * The loading overlay is handled by hiding the toolbar root; showLoadingOverlay makes it
     * visible again.
     */
    override fun hideLoadingOverlay() {
        binding.mainContent.toolbar.root.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Stardust observation restarts on every resume, not only when the view is first created.
        mainHostViewModel.observeStardust()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navHostFragment = binding.mainContent.navHostContainer.getFragment<NavHostFragment>()
        val navController = navHostFragment.navController
        navController.run {
            // The graph is inflated here and its start destination is set to main_discovery,
            // replacing whatever start the graph resource declares.
            graph = navController.navInflater
                .inflate(navigation.main_graph)
                .apply { setStartDestination(DismissResult.main_discovery) }
        }
        observeViewModel()
        mainHostViewModel.refreshUnreadCount()
        // getDefaultInstance can return null, and the safe call then skips i0().
        requireActivity().applicationContext?.let {
            CleverTapAPI.getDefaultInstance(it)?.i0()
        }
    }

    override fun setToolbar(toolbarTitle: String, toolbarNavType: ToolbarMode) {
        with(binding.mainContent.toolbar) {
            // The title text is set before the branch, so it is updated even when the toolbar is
            // hidden.
            title.text = toolbarTitle
            when (toolbarNavType) {
                ToolbarMode.HAMBURGER -> showHamburgerToolbar()
                ToolbarMode.NO_TOOLBAR -> root.visibility = View.GONE
                ToolbarMode.BACK_BUTTON -> showBackToolbar()
                else -> Unit
            }
        }
    }

    override fun resetDrawerSelection() {
        // This clears the highlight on the drawer's main menu, which onDrawerMainMenuItemSelected
        // sets.
        drawerMenuAdapter.clearSelection()
    }

    override fun setupNavigation(navController: NavController) {
        // The drawer and the banner are rebuilt every time the host calls this method, before the
        // bottom bar is wired.
        setupViews()
        if (isPrizeoutEnabled) {
            setupMainNavigation(navController)
        } else {
            setupBottomNavigation(navController)
        }
    }

    override fun selectNavItem(id: Int) {
        // The branch must match setupNavigation; otherwise the selection lands on a bar that was
        // never wired or shown.
        if (isPrizeoutEnabled) {
            binding.mainContent.bottomNavigation.selectedItemId = id
        } else {
            binding.mainContent.bottomNavigationWithPrizeout.selectedItemId = id
        }
    }

    override fun onDrawerMainMenuItemSelected(item: DrawerMainMenu) {
        drawerMenuAdapter.selectItem(item)
    }

    override fun showLoadingOverlay() {
        binding.mainContent.toolbar.root.visibility = View.VISIBLE
    }

    companion object
}
