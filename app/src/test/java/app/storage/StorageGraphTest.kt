package app.storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.StorageEntryPoint
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.account.dto.GoogleSignInRequestDTO
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServer
import stubs.server.StandInServerRule

/**
 * The whole Hilt graph behind the network layer (encrypted preferences, session, Room, global error handling)
 * against the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
class StorageGraphTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()

    private fun graph(): StorageEntryPoint =
        EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext<Application>(), StorageEntryPoint::class.java)

    private fun signInBody() = GoogleSignInRequestDTO(
        idToken = StandInServer.TEST_ID_TOKEN, deviceId = "device-1", brand = "robolectric", model = "robolectric",
        os = "android", osVersion = "15", buildVersion = "1", sdk = 35, carrier = "", gaId = "", locale = "en_US",
        language2 = "en", appsFlyerId = "", clevertapId = "",
    )

    @Test
    fun signsInAndReadsTheProfileWithTheStoredToken() = runBlocking {
        val graph = graph()
        val signIn = graph.accountApi().signInWithGoogle(signInBody())
        assertTrue("sign-in answered $signIn", signIn is ApiResult.Success)
        graph.tokenDao().setAccessToken((signIn as ApiResult.Success).value.user.token)

        val profile = graph.profileApi().getProfile()
        assertTrue("profile answered $profile", profile is ApiResult.Success)
        assertTrue(serverRule.server.requests().any { it.contains("/profile") })
    }

    @Test
    fun knownRefCodeStoresAModalAndUnknownDoesNot() = runBlocking {
        val graph = graph()
        serverRule.server.restrictAccount(4242)
        val unknown = graph.accountApi().signInWithGoogle(signInBody())
        assertEquals(403, (unknown as ApiResult.ApiError).code)
        assertNull(graph.interceptorModalDao().getAllProfiles().first())

        serverRule.server.restrictAccount(2000)
        val banned = graph.accountApi().signInWithGoogle(signInBody())
        assertEquals(403, (banned as ApiResult.ApiError).code)
        assertEquals(2000, graph.interceptorModalDao().getAllProfiles().first()?.refCode)
    }
}
