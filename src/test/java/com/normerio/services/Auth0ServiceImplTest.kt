package com.normerio.services

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials
import com.normerio.R
import com.normerio.stubs.SignInStandIn
import java.util.Date
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Auth0ServiceImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val standIn = SignInStandIn(app.getString(R.string.auth0_client_id))
    private lateinit var service: Auth0ServiceImpl

    @Before
    fun start() {
        standIn.addUser("ann@example.com", "s3cret", "Ann")
        // The port is the text after the first colon, so the domain string must be host:port with
        // no scheme.
        standIn.start(app.getString(R.string.auth0_domain).substringAfter(':').toInt())
        service = Auth0ServiceImpl(app)
    }

    @After
    fun stop() {
        standIn.shutdown()
    }

    private fun signIn(password: String) = AuthenticationAPIClient(service.auth0())
        .login("ann@example.com", password, "Username-Password-Authentication").execute()

    // The SDK hands some results to the main looper, which is this test's thread.
    private fun <T> await(block: suspend () -> T): T = runBlocking {
        // UNDISPATCHED runs the block on this thread right away, up to its first suspension.
        val result = async(start = CoroutineStart.UNDISPATCHED) { block() }
        while (!result.isCompleted) {
            // Runs any SDK callbacks posted to the main looper, then the delay lets the coroutine
            // continue.
            shadowOf(Looper.getMainLooper()).idle()
            delay(10)
        }
        result.await()
    }

    @Test
    fun signedInCredentialsAreStoredAndRefreshedOnResume() {
        val credentials = signIn("s3cret")

        val user = await { service.requestAuthorization(credentials) }!!
        assertEquals("ann@example.com", user.userProfile.email)

        val resumed = await { service.resumeAuthorization(forceRefresh = true) }!!
        // forceRefresh must return a new access token while keeping the profile.
        assertNotEquals(credentials.accessToken, resumed.accessToken)
        assertEquals("Ann", resumed.userProfile.name)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val error = assertThrows(AuthenticationException::class.java) { signIn("wrong") }
        assertTrue(error.isInvalidCredentials)
    }

    @Test
    fun aTokenWithoutAProfileAuthorizesNobody() {
        // A real id token paired with an unknown access token that expires in an hour: the profile
        // lookup fails, so no user is returned.
        val unknown = Credentials(signIn("s3cret").idToken, "unknown", "Bearer", null, Date(System.currentTimeMillis() + 3_600_000), null)
        assertNull(await { service.requestAuthorization(unknown) })
    }

    @Test
    fun nothingResumesAfterRevoking() {
        await { service.requestAuthorization(signIn("s3cret")) }
        // Revoking clears the stored credentials, so a later resume has nothing to restore.
        service.revokeAuthorization()
        assertNull(await { service.resumeAuthorization() })
    }
}
