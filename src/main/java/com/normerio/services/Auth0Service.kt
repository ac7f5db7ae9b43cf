package com.normerio.services

import com.auth0.android.Auth0
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.result.Credentials
import com.normerio.domain.model.AuthDetails
import com.normerio.domain.model.UserCredentials
import kotlinx.coroutines.flow.Flow

/**
 * Auth0-backed sign-in. The authorization calls return null rather than throwing when no
 * credentials or user profile can be obtained.
 */
interface Auth0Service {
    /**
     * Is the Auth Service currently enabled and able to process incoming requests?
     */
    val isAuthEnabled: Boolean

    /** Each failure to renew the stored credentials (requestCredentials then returns null). */
    val renewalFailures: Flow<CredentialsManagerException>

    /**
     * Holds the scheme, domain and client id that the Auth0 client is built from.
     */
    fun authDetails(): AuthDetails

    /**
     * Returns the Auth0 instance that the authentication client and credentials manager are built
     * on.
     */
    fun auth0(): Auth0

    /**
     * Disables the auth service, so that it stops accepting incoming auth requests.
     */
    fun disableAuthServices()

    /**
     * Enables the auth service to accept credentials
     */
    fun enableAuthServices()

    /**
     * Process an authorization request with credentials returned by Auth0.
     */
    suspend fun requestAuthorization(credentials: Credentials): UserCredentials?

    /**
     * Process an authorization resume request, which will get existing credentials
     * that have already been stored and return the matching user credentials
     */
    suspend fun resumeAuthorization(forceRefresh: Boolean = false): UserCredentials?

    /**
     * Remove the existing user credentials and do any clean up.
     */
    fun revokeAuthorization()

    /**
     * Retrieve the latest set of Auth0 credentials,
     * * Stored ones will be returned if they are within their expiry
     * * Stored ones, if expired, will be refreshed (this is a suspending op)
     * * Null is returned when no valid credentials are stored
     */
    suspend fun requestCredentials(forceRefresh: Boolean = false): Credentials?
}
