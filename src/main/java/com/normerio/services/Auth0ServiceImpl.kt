/*
 * Implements the auth service on top of the Auth0 Android SDK, and persists credentials in
 * SharedPreferences through a CredentialsManager. Construction builds several objects in a chain:
 * the auth details, then the Auth0 client, the API client, the storage and finally the manager.
 * Authorization saves the credentials first and then fetches the user profile. Resumption asks the
 * manager for credentials and checks the ID token expiry before it fetches the profile.
 * Callback-style SDK calls become suspend functions through suspendCoroutine, and each failure
 * resolves to null rather than throwing.
 */
package com.normerio.services

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.callback.Callback
import com.auth0.android.request.Request
import com.auth0.android.result.UserProfile
import app.logging.Logger

import android.app.Application

import com.auth0.android.jwt.JWT
import com.auth0.android.result.Credentials
import com.normerio.domain.model.AuthDetails
import com.normerio.domain.model.UserCredentials
import com.normerio.infrastructure.environment.prodAuth0Environment

import java.time.Instant
import java.time.ZoneId

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Auth0 backed auth service, which persists the user credentials through the credentials manager.
 */
class Auth0ServiceImpl(
    private val application: Application
) :
    Auth0Service {
    private val authDetails: AuthDetails = getAuthDetails()

    override fun authDetails(): AuthDetails = authDetails

    /**
     * Set when credentials are stored, and reset to null on revoke or on a failed retrieval.
     */
    private var cachedCredentials: Credentials? = null
    private val _isAuthServicesActive = MutableStateFlow(true)
    override val isAuthEnabled
        get() = _isAuthServicesActive.value

    /**
     * Holds at most one pending failure for a slow collector. With no collector the emission is
     * dropped, and with a full buffer tryEmit returns false, so failures are not guaranteed to be
     * delivered.
     */
    private val _renewalFailures = MutableSharedFlow<CredentialsManagerException>(extraBufferCapacity = 1)
    override val renewalFailures: Flow<CredentialsManagerException> get() = _renewalFailures

    internal fun clearCache() {
        cachedCredentials = null
    }

    /**
     * Credentials are saved before the profile request, so they stay stored even when the profile
     * fetch fails and this returns null.
     */
    override suspend fun requestAuthorization(credentials: Credentials): UserCredentials? {
        storeCredentials(credentials)
        val userProfile = fetchUserProfile(credentials)
        return userProfile?.let {
            UserCredentials(credentials.accessToken, userProfile)
        }
    }

    /**
     * Returns null if no usable credentials are found or if the profile request fails.
     */
    override suspend fun resumeAuthorization(forceRefresh: Boolean): UserCredentials? =
        requestCredentials(forceRefresh = forceRefresh)
            ?.let { credentials ->
                val userProfile = fetchUserProfile(credentials)
                userProfile?.let{
                    UserCredentials(credentials.accessToken, userProfile)
                }
            }

    /**
     * Only flips the StateFlow that isAuthEnabled reads.
     */
    override fun disableAuthServices() {
        _isAuthServicesActive.value = false
    }

    override fun enableAuthServices() {
        _isAuthServicesActive.value = true
    }

    /**
     * Kotlin initializes properties in declaration order, and this chain depends on it: initAuth
     * reads authDetails, the API client needs auth0, and the manager needs both the client and the
     * storage. Moving any of these above its dependency would read an uninitialized null.
     */
    private val auth0 = initAuth()

    override fun auth0(): Auth0 = auth0

    private val authenticationAPIClient = initAuthenticationClient()
    private val sharedPreferencesStorage = initSharedPrefStorage()
    private val credentialsManager = initCredManager()

    override fun revokeAuthorization() {
        clearCache()
        credentialsManager.clearCredentials()
    }

    private suspend fun fetchUserProfile(credentials: Credentials): UserProfile? =
        fetchUserProfile(authenticationAPIClient.userInfo(credentials.accessToken))

    /**
     * The SDK callback resumes the continuation exactly once. An AuthenticationException is logged
     * and becomes null, so callers cannot tell it apart from any other missing profile.
     */
    private suspend fun fetchUserProfile(request: Request<UserProfile, AuthenticationException>): UserProfile? {
        return suspendCoroutine { continuation ->
            request.start(object : Callback<UserProfile, AuthenticationException> {
                override fun onFailure(error: AuthenticationException) {
                    Logger.log("An Authentication exception has occurred. Unable to retrieve the UserProfile from Auth0 - required for OloAuthorization.")
                    continuation.resume(null)
                }

                override fun onSuccess(result: UserProfile) {
                    continuation.resume(result)
                }
            })
        }
    }

    /**
     * The 60 is the minimum time to live, in seconds, passed to hasValidCredentials. If the check
     * fails, this returns null without ever calling getCredentials.
     */
    override suspend fun requestCredentials(forceRefresh: Boolean): Credentials? {
        return when {
            //only fetch when the credentials manager holds valid credentials
            credentialsManager.hasValidCredentials(60) -> getCredentials(credentialsManager, forceRefresh).let {
                //if the credentials we got have expired, then we will force a refresh

                if(it == null){
                    //no credentials could be retrieved
                    return@let null
                }

                val rawJWT = it.idToken
                // The exp claim is in epoch seconds. A missing claim becomes 0, the epoch start,
                // which is always before now and therefore forces a refresh. The zone conversion
                // does not change the comparison.
                val expiryTime = JWT(rawJWT).getClaim("exp").asLong()
                val instantFromSecs = Instant.ofEpochSecond(expiryTime ?: 0).atZone(ZoneId.systemDefault())
                val now = Instant.now().atZone(ZoneId.systemDefault())

                //if the token is still valid (i.e. not older than now) then we keep the current credentials.
                //otherwise we force a refresh
                if(instantFromSecs.isBefore(now)) {
                    // This second, forced retrieval can also fail. In that case the result is null
                    // and the error reaches renewalFailures.
                    return@let getCredentials(credentialsManager, true)
                }else{
                    return@let it
                }
            }
            else -> null
        }
    }

    /**
     * The SDK call passes a null scope, a minimum TTL of 0, no extra parameters, and the caller's
     * forceRefresh flag.
     */
    private suspend fun getCredentials(
        credentialsManager: CredentialsManager,
        forceRefresh: Boolean = false
    ): Credentials? {
        // Any retrieval failure also drops cachedCredentials and resolves to null, so callers see
        // null rather than an exception; the exception itself goes to renewalFailures.
        return suspendCoroutine { continuation ->
            credentialsManager.getCredentials(
                null,
                0,
                mapOf(),
                forceRefresh,
                object : Callback<Credentials, CredentialsManagerException> {
                    override fun onFailure(error: CredentialsManagerException) {
                        Logger.log("Unable to retrieve securely stored credentials - clearing cache.")
                        clearCache()
                        _renewalFailures.tryEmit(error)
                        continuation.resume(null)
                    }

                    override fun onSuccess(result: Credentials) {
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * The cache is updated before persisting, so it holds the new credentials even if both save
     * attempts throw.
     */
    private fun storeCredentials(credentials: Credentials) {

        //store the new set of credentials
        cachedCredentials = credentials
        // One retry follows a CredentialsManagerException. If the retry also fails, its exception
        // propagates to the caller of requestAuthorization.
        try {
            credentialsManager.saveCredentials(credentials)
        } catch (exception: CredentialsManagerException) {
            credentialsManager.saveCredentials(credentials)
        }
    }

    /**
     * The scheme, domain and client id are read from string resources named by
     * prodAuth0Environment. This runs during construction, before any of the clients are built.
     */
    private fun getAuthDetails(): AuthDetails {
        val schema = application.applicationContext.getString(prodAuth0Environment.schemeRes)
        val domain = application.applicationContext.getString(prodAuth0Environment.domainRes)
        val clientId = application.applicationContext.getString(prodAuth0Environment.clientidRes)

        return AuthDetails(schema, domain, clientId)
    }

    private fun initAuth(): Auth0 {
        return Auth0(authDetails.clientid, authDetails.domain)
    }

    private fun initAuthenticationClient(): AuthenticationAPIClient {
        return AuthenticationAPIClient(auth0)
    }

    private fun initSharedPrefStorage(): SharedPreferencesStorage {
        return SharedPreferencesStorage(application.applicationContext)
    }

    private fun initCredManager(): CredentialsManager {
        return CredentialsManager(
            authenticationAPIClient,
            sharedPreferencesStorage
        )
    }
}
