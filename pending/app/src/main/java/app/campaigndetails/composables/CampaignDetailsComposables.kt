/*
 * Builds fixed sample screens for a campaign details view, each inside a nested object whose
 * render function calls a shared composable with hard-coded UiState or GameDetails values and an
 * empty onEvent handler. Private lambda properties wrap each render call so it can be passed
 * around as a composable value. Two public getters, itemsContent and bottomSheet, hand out the
 * list-item and bottom-sheet lambdas. ButtonComposable reuses the bottomSheet getter, so it draws
 * the bottom-sheet sample inside a Surface.
 */
package app.campaigndetails.composables

import M.MaterialTheme
import M.Surface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import Ve.immutableListOf
import y.LazyListScope

object CampaignDetailsComposables {
    /**
     * This is a getter and not a stored initializer: object properties are initialized in textual
     * order, so storing itemsContentLambda here would read it before its own initializer, further
     * down, had run.
     */
    val itemsContent: @Composable LazyListScope.(Int) -> Unit
        get() = itemsContentLambda

    object ItemsCardComposable {
        /**
         * Draws a 320 by 180 dp box for the given list index. The index does not change what is
         * drawn.
         */
        @Composable
        fun LazyListScope.drawItem(index: Int) { // List item
            // clip comes before background so the fill is limited to the clipped shape. In the
            // reverse order the fill would be drawn outside the clip.
            Box(
                modifier = Modifier
                    .height(180.dp)
                    .width(320.dp)
                    .clip(MaterialTheme.b().c())
                    .background(MaterialTheme.a().n())
            )
        }
    }

    private val itemsContentLambda: @Composable LazyListScope.(Int) -> Unit = {
        with(ItemsCardComposable) {
            drawItem(it)
        }
    }

    /**
     * Read through a getter for the same initialization-order reason as itemsContent;
     * ButtonComposable depends on this getter.
     */
    val bottomSheet: @Composable () -> Unit
        get() = bottomSheetLambda

    object TitleBlockComposable {
        @Composable
        fun render() {
            // Sample with the buttons at Placement.TOP, a single gate (showMultipleGates false),
            // every numeric gate field zero, and a reward text with inline markup tags.
            showCampaignDetailsContent(
                uiState = UiState(
                    secondaryInfo = GameDetails(
                        testingLabel = "Kingdom Warriors: Rushing for Freedom",
                        rank = 5,
                        rewardDescription = "<div style='text-align:center'>With <b>over</b> a zillion downloads, <big>Temple Run</big> redefined mobile gaming. Now get more of the exhilarating running, jumping, turning and sliding you l</div>",
                        testingTags = immutableListOf("Tag1", "Tag2", "Tag3"),
                        gateInfo = GameDetails.GateInfo(0, 0, 0, 0, 0, showMultipleGates = false)
                    ),
                    loadingState = LoadState.Loaded(),
                    descriptionCongifButtonsPos = Placement.TOP,
                    campaignVisibility = GameDetails.EarningVisibility.Hidden,
                    creatorAppsOrientation = CampaignsOrientation.HIDDEN
                ),
                onEvent = {}
            )
        }
    }

    private val previewTagsLambda: @Composable () -> Unit = {
        TitleBlockComposable.render()
    }

    object DescriptionComposable {

        @Composable
        fun render() {
            // background comes before padding, so the colour fills the 20 dp inset as well as the
            // content area.
            Box(
                modifier = Modifier
                    .background(MaterialTheme.a().c())
                    .padding(20.dp)
            ) {
                // Collapsed case. DescriptionExpandedComposable passes the same values with
                // descriptionExpanded set to true, so the two show the same data in both states.
                showLaunchGameCircularButton(
                    descriptionExpanded = false,
                    uiState = UiState(
                        secondaryInfo = GameDetails(
                            rank = 5,
                            testingLabel = "Kingdom Warriors: Rushing for Freedom",
                            rewardDescription = "With over a zillion downloads, Temple Run redefined mobile gaming. Now get more of the exhilarating running, jumping, turning and sliding you l",
                            gateInfo = GameDetails.GateInfo(0, 0, 0, 0, 0, showMultipleGates = true),
                            testingTags = immutableListOf("Tag1", "Tag2", "Tag3")
                        ),
                        loadingState = LoadState.Loaded(),
                        campaignVisibility = GameDetails.EarningVisibility.Hidden
                    ),
                    onEvent = {}
                )
            }
        }
    }

    private val descriptionLambda: @Composable () -> Unit = {
        DescriptionComposable.render()
    }

    object DescriptionExpandedComposable {

        @Composable
        fun render() {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.a().c())
                    .padding(20.dp)
            ) {
                // Expanded counterpart of the DescriptionComposable sample; only the
                // descriptionExpanded flag differs.
                showLaunchGameCircularButton(
                    descriptionExpanded = true,
                    uiState = UiState(
                        secondaryInfo = GameDetails(
                            rank = 5,
                            testingLabel = "Kingdom Warriors: Rushing for Freedom",
                            rewardDescription = "With over a zillion downloads, Temple Run redefined mobile gaming. Now get more of the exhilarating running, jumping, turning and sliding you l",
                            gateInfo = GameDetails.GateInfo(0, 0, 0, 0, 0, showMultipleGates = true),
                            testingTags = immutableListOf("Tag1", "Tag2", "Tag3")
                        ),
                        loadingState = LoadState.Loaded(),
                        campaignVisibility = GameDetails.EarningVisibility.Hidden
                    ),
                    onEvent = {}
                )
            }
        }
    }

    private val descriptionExpandedLambda: @Composable () -> Unit = {
        DescriptionExpandedComposable.render()
    }

    object TagsComposable {

        @Composable
        fun render() {
            Box(
                modifier = Modifier
                    .background(Color.g())
                    .padding(10.dp)
            ) {
                // Passes two tags, while the other samples in this object pass three.
                showGameTags(
                    tags = immutableListOf("Tag1", "Tag2")
                )
            }
        }
    }

    private val tagsLambda: @Composable () -> Unit = {
        TagsComposable.render()
    }

    object SpacerComposable {

        @Composable
        fun render() {

            // Takes no arguments, so this sample has no state to set up.
            showAllGatesCompleted()

        }
    }

    private val spacerLambda: @Composable () -> Unit = {
        SpacerComposable.render()
    }

    object BottomSheetComposable {

        @Composable
        fun render() {

            // Calls showGameSecondaryInformation directly with GameDetails rather than a full
            // UiState, and places the buttons at Placement.BOTTOM, where TitleBlockComposable uses
            // TOP.
            showGameSecondaryInformation(
                gameDetails = GameDetails(
                    testingLabel = "Kingdom Warriors: Rushing for Freedom",
                    rank = 5,
                    rewardDescription = "With over a zillion downloads, Temple Run redefined mobile gaming. Now get more of the exhilarating running, jumping, turning and sliding you l",
                    gateInfo = GameDetails.GateInfo(0, 0, 0, 0, 0, showMultipleGates = true),
                    testingTags = immutableListOf("Tag1", "Tag2", "Tag3")
                ),
                descriptionCongifButtonsPos = Placement.BOTTOM
            )
        }
    }


    private val bottomSheetLambda: @Composable () -> Unit = {
        BottomSheetComposable.render()
    }

    object ButtonComposable {

        @Composable
        fun render() {

            // content is the bottomSheet getter, so this Surface renders BottomSheetComposable on
            // the theme colour. The getter runs when render is called, after the object has
            // finished initializing.
            Surface(
                color = MaterialTheme.a().c(),
                content = bottomSheet
            )
        }
    }

    private val buttonLambda: @Composable () -> Unit = {
        ButtonComposable.render()
    }



}
