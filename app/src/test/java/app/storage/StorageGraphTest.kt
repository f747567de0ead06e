/*
 * Takes the account API and the interceptor modal DAO from the application's Hilt graph, then
 * signs in twice against a server that restricts the account with two different codes. Both
 * sign-ins fail with 403. Only the 2000 answer leaves a stored modal profile, with that ref code;
 * after the 4242 answer the DAO holds nothing.
 */
package app.storage

import app.di.StorageEntryPoint
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.account.dto.GoogleSignInRequestDTO
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import com.seldara.cosmicrewards.StandInBase
import stubs.server.StandInServer

/**
 * The whole Hilt graph behind the network layer (encrypted preferences, session, Room, global error handling)
 * against the stand-in server: a restricted account's answer (a sign-in that works: SignInJourneyTest).
 */
class StorageGraphTest : StandInBase() {
    private fun graph(): StorageEntryPoint =
        EntryPointAccessors.fromApplication(application, StorageEntryPoint::class.java)

    /**
     * One fixed request body is used for both sign-ins, so only the server's restriction differs
     * between the two calls.
     */
    private fun signInBody() = GoogleSignInRequestDTO(
        idToken = StandInServer.TEST_ID_TOKEN, deviceId = "device-1", brand = "robolectric", model = "robolectric",
        os = "android", osVersion = "15", buildVersion = "1", sdk = 35, carrier = "", gaId = "", locale = "en_US",
        language2 = "en", appsFlyerId = "", clevertapId = "",
    )

    @Test
    fun knownRefCodeStoresAModalAndUnknownDoesNot() = runBlocking {
        val graph = graph()
        server.restrictAccount(4242)
        val unknown = graph.accountApi().signInWithGoogle(signInBody())
        assertEquals(403, (unknown as ApiResult.ApiError).code)
        // first() takes the current value of the profiles flow; null means the 4242 answer stored
        // nothing.
        assertNull(graph.interceptorModalDao().getAllProfiles().first())

        server.restrictAccount(2000)
        val banned = graph.accountApi().signInWithGoogle(signInBody())
        assertEquals(403, (banned as ApiResult.ApiError).code)
        // After the 2000 answer, the stored profile carries 2000 as its refCode.
        assertEquals(2000, graph.interceptorModalDao().getAllProfiles().first()?.refCode)
    }
}
