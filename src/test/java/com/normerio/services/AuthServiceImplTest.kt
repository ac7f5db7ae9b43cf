package com.normerio.services

import android.content.Context
import android.os.Looper
import com.normerio.R
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.manager.TokenManagerImpl
import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.network.bodyhelpers.login.MfaBody
import com.normerio.network.bodyhelpers.signup.SignUpBody
import com.normerio.network.interceptors.AuthInterceptor
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onBotDetectionSignUpError
import com.normerio.network.retrofit.provideBasicOkHttpClient
import com.normerio.network.retrofit.provideMoshi
import com.normerio.network.retrofit.providerAuthApiClient
import com.normerio.network.retrofit.providerAuthOkHttpClient
import com.normerio.network.retrofit.providerAuthRetrofit
import com.normerio.repo.AuthRepo
import com.normerio.repo.OloAuthorizationRepo
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthServiceImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val olo = OloStandIn()
    private val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        .apply { start(app.getString(R.string.auth0_domain).substringAfter(':').toInt()) }
    private val standIn = AuthStandIn(olo, signIn)
    private val auth0 = Auth0ServiceImpl(app)
    /**
     * The same token manager is read by AuthInterceptor and written by the service.
     */
    private val tokens = TokenManagerImpl()
    /**
     * The user service combines Auth0 with Olo authorization through a client aimed at olo's
     * server.
     */
    private val users = NormerioUserAuthServiceImpl(auth0, OloAuthorizationServiceImpl(OloAuthorizationRepo(olo.apiClient())))
    /**
     * commit() writes synchronously, and properties initialize in order, so the URL is stored
     * before EnvironmentRepositoryImpl reads it for the auth client.
     */
    private val prefs = app.getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE)
        .apply { edit().putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit() }
    private val service = AuthServiceImpl(
        AuthRepo(
            providerAuthApiClient(
                providerAuthRetrofit(
                    provideMoshi(),
                    providerAuthOkHttpClient(provideBasicOkHttpClient(), LoggerInterceptor {}, AuthInterceptor(tokens, TokenServiceImpl(auth0))),
                    EnvironmentRepositoryImpl(prefs, app)
                )
            )
        ),
        tokens,
        users
    )

    /**
     * Both servers are stopped after every test.
     */
    @After
    fun stop() {
        signIn.shutdown()
        olo.close()
    }

    // The Auth0 SDK hands some results to the main looper, which is this test's thread.
    private fun <T> await(block: suspend () -> T): T = runBlocking {
        val result = async(start = CoroutineStart.UNDISPATCHED) { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            delay(10)
        }
        result.await()
    }

    private fun signUp(email: String) =
        await { service.signUp(SignUpBody(email, "long-enough", "5550100", "Ann", "Lee", "1990-01-02")) }

    @Test
    fun signInWithPasswordAuthorizesTheUser() {
        standIn.addUser("ann@example.com", "s3cret-pw", "5550100")

        // Success(true) means the login finished without MFA.
        assertEquals(ApiResult.Success(true), await { service.login(LoginBody("ann@example.com", "s3cret-pw")) })
        assertTrue(users.isUserAuthorizedFlow().value)
        assertEquals("ann@example.com", await { auth0.resumeAuthorization() }!!.userProfile.email)
    }

    @Test
    fun aWrongPasswordFails() {
        standIn.addUser("ann@example.com", "s3cret-pw", "5550100")

        val result = await { service.login(LoginBody("ann@example.com", "wrong")) }
        // The token endpoint's "invalid_grant" key is carried in AuthSignInError.
        assertEquals("invalid_grant", (result as ApiResult.Failure.AuthSignInError).errorKey)
        assertEquals(false, users.isUserAuthorizedFlow().value)
    }

    @Test
    fun mfaSignInRefusesAWrongCodeThenTakesTheSentOne() {
        standIn.addUser("bob@example.com", "s3cret-pw", "5550199", mfa = true)

        // Success(false) means the account needs MFA before it is authorized.
        assertEquals(ApiResult.Success(false), await { service.login(LoginBody("bob@example.com", "s3cret-pw")) })
        assertEquals(ApiResult.Success(Unit), await { service.sendMfa("sms") })
        val code = standIn.lastCodeSentTo("5550199")!!
        // Picks a six-digit code that is certain to differ from the one sent.
        val wrong = await { service.loginMfa(MfaBody(if (code == "000000") "111111" else "000000")) }
        assertTrue(wrong is ApiResult.Failure.AuthSignInError)
        // The wrong code must not authorize the user.
        assertEquals(false, users.isUserAuthorizedFlow().value)

        assertEquals(ApiResult.Success(Unit), await { service.loginMfa(MfaBody(code)) })
        assertTrue(users.isUserAuthorizedFlow().value)
    }

    @Test
    fun aSignedUpAccountSignsIn() {
        assertEquals(ApiResult.Success(Unit), signUp("new@example.com"))

        assertEquals(ApiResult.Success(true), await { service.login(LoginBody("new@example.com", "long-enough")) })
    }

    @Test
    fun aFourthSignUpWithinAMinuteIsTakenForABot() {
        (1..3).forEach { signUp("user$it@example.com") }

        var reported = false
        // The handler runs only for the bot-detection failure, so the flag proves the fourth
        // sign-up got that result.
        signUp("user4@example.com").onBotDetectionSignUpError { reported = true }
        assertTrue(reported)
    }
}
