package com.seldara.cosmicrewards.feature.campaignDetails.permissions

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.campaigns.di.CampaignsEntryPoint
import app.permissions.PermissionType
import app.signin.SignInEntryPoint
import com.devcycle.sdk.android.api.DevCycleClient
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn

/** Which permissions the explainer lists depends on the earning mode and on what is already allowed. */
@RunWith(RobolectricTestRunner::class)
class PermissionsViewModelTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @After fun clearFlags() = DevCycleClient.values.clear()

    @Test fun optionalModeListsTheNewOverlayBeforeUsageAndLeavesOutNotificationsOnceAllowed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DevCycleClient.values["earning-mode-android"] = "playtime-optional"
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val graph = EntryPointAccessors.fromApplication(app, CampaignsEntryPoint::class.java)
        val flags = graph.featureFlagManager()
        // The flag client comes up in the background as the app starts.
        repeat(1500) { if (!flags.isInitialized()) Thread.sleep(10) }

        val model = PermissionsViewModel(
            app, graph.eventTracker(), graph.tokenDao(), graph.dispatcherProvider(),
            EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java).buildConfigInfo(),
            flags, SavedStateHandle(),
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            listOf(PermissionType.OVERLAY_V2, PermissionType.USAGE),
            model.stateFlow.value.permissions.map { it.type },
        )
    }
}
