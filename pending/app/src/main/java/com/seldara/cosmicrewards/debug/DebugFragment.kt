/*
 * Shows a debug screen with a back-button toolbar and the bar hidden. It lists fixed game package
 * names in a recycler view, prints device build properties as text, and has buttons that show
 * one-, two- or three-line messages. A switch turns debug options on or off on the hosting
 * MainActivity. onViewCreated runs the toolbar, view and listener setup in that order before
 * hiding the bar.
 */
package com.seldara.cosmicrewards.debug

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.seldara.cosmicrewards.activities.main.MainActivity
import adapters.GamePackageAdapter
import appresources.LayoutResources
import appresources.StringResources
import bindings.viewBinding
import databinding.DebugFragmentBinding
import intentmanager.IntentManager
import javax.inject.Inject
import messages.MessageDisplay
import navigation.ToolbarMode

internal class DebugFragment :
    BaseFragment(LayoutResources.debug_fragment) {

    /**
     * Must be assigned before setupRecyclerView reads it; reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var intentManager: IntentManager

    private val binding by viewBinding(DebugFragmentBinding::bind)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupViews()
        setupListeners()

        setBarVisibility(false)
    }

    private fun setupToolbar() {
        configureToolbar(
            resources.getString(StringResources.profile_debug),
            ToolbarMode.BACK_BUTTON,
        )
    }

    private fun setupViews() {
        with(binding) {
        }
        setupRecyclerView()
        setupDeviceInfo()
    }

    private fun setupRecyclerView() {
        // The adapter receives the whole list once; nothing here updates it afterwards.
        binding.gamesRecyclerView.adapter = GamePackageAdapter(createGamePackageList(), intentManager)
    }

    /**
     * Package names in display order, with no sorting or duplicate filtering; the return type
     * exposes it as a read-only List.
     */
    private fun createGamePackageList(): List<String> =
        mutableListOf(
            "com.redlinegames.attackhole",
            "merge.clash",
            "com.leftover.CoinDozer",
            "org.octowyth.cat.avatar.dressup.pet.makeup",
            "org.octowyth.rpg",
            "com.FSTRONGSTD.MergeCarFactory",
            "com.unicostudio.whois",
            "com.unicostudio.lifechoices",
            "com.unicostudio.braintest3",
            "com.unicostudio.sudoku",
            "world.playme.mechat",
            "com.mysterytag.paris",
            "com.evogames.slavsforvk",
            "com.funtomic.matchmasters",
            "com.luna.theyarecoming",
            "com.dalakgames.pixeldestruction",
            "com.gworld.crazyspin",
            "com.topgamesinc.evony",
            "com.feelingtouch.clonewar",
            "com.feelingtouch.bn",
            "com.feelingtouch.idl",
            "com.playspare.watersort3d",
            "com.murka.braindoku.sudoku.block.puzzle",
            "app.getloaded.bitcoinblast",
            "com.wgt.android.golf",
            "com.staplegames.blocksSudokuSGGP",
            "com.rollic.tanglemaster3D",
            "com.tiplaystudio.pullwithmouth",
            "com.wixot.parkingmanagement",
            "com.quok.blobHero",
            "com.murka.solitaire.play.klondike",
            "com.gosub60.sol5",
            "com.igs.fafafa",
            "com.mysterytag.md3adventures",
            "leyi.westgame",
            "com.igg.android.lordsmobile",
            "com.ksrgland.goat",
        )

    private fun setupDeviceInfo() {
        // Each entry ends with a space and a newline, and each section header starts with an extra
        // newline, which leaves a blank line between sections. The base version code line is a
        // fixed 1, not read from Build.
        binding.deviceInfoText.text =
            buildString {
                append("Manufacture: " + Build.MANUFACTURER + " \n")
                append("Brand: " + Build.BRAND + " \n")
                append("Model: " + Build.MODEL + " \n")
                append("Device: " + Build.DEVICE + " \n")
                append("Product: " + Build.PRODUCT + " \n")
                append("Version Code release: " + Build.VERSION.RELEASE + " \n")
                append("OS Display: " + Build.DISPLAY + " \n")

                append("\n-- Long Term Specific Bug identification useful data -- \n")
                append("SDK: " + Build.VERSION.SDK_INT + " \n")
                append("Version Code incremental: " + Build.VERSION.INCREMENTAL + " \n")
                append("Version Code security_patch: " + Build.VERSION.SECURITY_PATCH + " \n")
                append("Changelist/Build ID: " + Build.ID + " \n")

                append("\n-- Not very useful --\n")
                append("User: " + Build.USER + " \n")
                append("Type: " + Build.TYPE + " \n")
                append("Base OS: " + Build.VERSION.BASE_OS + " \n")
                append("Base version code: 1 \n")
                append("Board: " + Build.BOARD + " \n")
                append("Host: " + Build.HOST + " \n")
                append("FingerPrint: " + Build.FINGERPRINT + " \n")
            }
    }

    private fun setupListeners() {
        setSwitchListener()
        setClickListeners()
    }

    private fun setSwitchListener() {
        // The listener fires on any change of checked state, including setChecked calls made in
        // code, not only on user taps.
        binding.debugSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(buttonView, isChecked)
        }
    }

    private fun onSwitchChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // The cast throws ClassCastException if any other activity hosts this fragment, and
        // requireActivity throws IllegalStateException when the fragment is not attached.
        val activity = requireActivity() as MainActivity
        if (isChecked) {
            activity.enableDebugOption()
        } else {
            activity.disableDebugOption()
        }
    }

    /**
     * All three buttons pass the same empty first argument and differ only in how many lines they
     * hand to MessageDisplay.show.
     */
    private fun setClickListeners() {
        with(binding) {
            oneLineButton.setOnClickListener { showOneLine(it) }
            twoLinesButton.setOnClickListener { showTwoLines(it) }
            threeLinesButton.setOnClickListener { showThreeLines(it) }
        }
    }

    private fun showOneLine(view: View) {
        MessageDisplay.show(
            "",
            requireContext(),
            listOf("This is the first line"),
        )
    }

    private fun showTwoLines(view: View) {
        MessageDisplay.show(
            "",
            requireContext(),
            listOf("This is the first line", "This is the second line"),
        )
    }

    private fun showThreeLines(view: View) {
        MessageDisplay.show(
            "",
            requireContext(),
            listOf(
                "This is the first line",
                "This is the second line",
                "This is the third line",
            ),
        )
    }
}
