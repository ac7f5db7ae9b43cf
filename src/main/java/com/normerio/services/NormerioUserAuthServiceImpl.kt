/*
 * Tracks whether a user is signed in, built on Auth0Service and OloAuthorizationService. authorize
 * asks Auth0 for the user's credentials, hands them to the ordering back end, then sets authorized
 * and fires a sign-in event. signOut reverses the same three steps in the same order and fires a
 * sign-out event. authDestinationType reads and writes authType, so its writes reach that flow's
 * collectors.
 */
package com.normerio.services

import com.auth0.android.result.Credentials
import com.normerio.domain.model.AuthDestinationType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Sign-in state kept over Auth0Service, which holds the credentials, and the ordering back end's token of the user. */
class NormerioUserAuthServiceImpl(
    private val auth0Service: Auth0Service,
    private val oloAuthorizationService: OloAuthorizationService
) : NormerioUserAuthService {
    override val authType = MutableStateFlow(AuthDestinationType.ALTERNATE_AUTH)
    override var authDestinationType: AuthDestinationType
        get() = authType.value
        set(value) {
            authType.value = value
        }

    private val authorized = MutableStateFlow(false)
    // Events, not state: tryEmit never suspends, and with no collector an event is dropped.
    private val loggedIn = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Like loggedIn, this has one buffer slot. A second event emitted before a collector takes the
     * first makes tryEmit return false, and that event is lost.
     */
    private val loggedOff = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override fun isUserAuthorizedFlow(): StateFlow<Boolean> = authorized
    override fun loggedInEventFlow(): Flow<Unit> = loggedIn
    override fun loggedOffEventFlow(): Flow<Unit> = loggedOff

    override suspend fun authorize(credentials: Credentials): Boolean {
        // A null from Auth0 returns false before anything changes. Otherwise the ordering back-end
        // call is awaited before the user is marked signed in.
        oloAuthorizationService.authorize(auth0Service.requestAuthorization(credentials) ?: return false)
        authorized.value = true
        loggedIn.tryEmit(Unit)
        return true
    }

    override fun signOut() {
        auth0Service.revokeAuthorization()
        oloAuthorizationService.signOut()
        authorized.value = false
        loggedOff.tryEmit(Unit)
    }
}
