/*
 * Builds PermissionsViewModel by hand from the app's Hilt graph with the earning-mode flag set and
 * notifications already granted. It checks that the explainer lists the new overlay before usage
 * access and leaves out notifications. The flag value is written before the view model is built,
 * and the main looper is run afterwards so that the state it sets up at start is in stateFlow.
 */
package com.seldara.cosmicrewards.feature.campaignDetails.permissions

import android.Manifest
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.campaigns.di.CampaignsEntryPoint
import app.permissions.PermissionType
import app.signin.SignInEntryPoint
import com.devcycle.sdk.android.api.DevCycleClient
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test
import com.seldara.cosmicrewards.StandInBase
import org.robolectric.Shadows.shadowOf

/** Which permissions the explainer lists depends on the earning mode and on what is already allowed. */
class PermissionsViewModelTest : StandInBase() {
    @Test fun optionalModeListsTheNewOverlayBeforeUsageAndLeavesOutNotificationsOnceAllowed() {
        // Written before the model is built so it reads this mode; StandInBase.putBack clears it
        // after the test.
        DevCycleClient.values["earning-mode-android"] = "playtime-optional"
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val graph = EntryPointAccessors.fromApplication(application, CampaignsEntryPoint::class.java)
        val flags = graph.featureFlagManager()
        // The flag client comes up in the background as the app starts.
        repeat(1500) { if (!flags.isInitialized()) Thread.sleep(10) }

        // Constructed directly with the graph's dependencies instead of through a view-model
        // factory, with an empty SavedStateHandle.
        val model = PermissionsViewModel(
            application, graph.eventTracker(), graph.tokenDao(), graph.dispatcherProvider(),
            EntryPointAccessors.fromApplication(application, SignInEntryPoint::class.java).buildConfigInfo(),
            flags, SavedStateHandle(),
        )
        // Runs the work the model posted to the main looper while starting, so stateFlow holds the
        // computed list.
        shadowOf(Looper.getMainLooper()).idle()

        // Notifications are missing because the test granted POST_NOTIFICATIONS before building
        // the model.
        assertEquals(
            listOf(PermissionType.OVERLAY_V2, PermissionType.USAGE),
            model.stateFlow.value.permissions.map { it.type },
        )
    }
}
