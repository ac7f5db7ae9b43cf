package com.normerio.services

import com.auth0.android.result.Credentials
import com.normerio.domain.model.AuthDestinationType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** Whether a user is signed in, and where a sign-in started from should lead. */
interface NormerioUserAuthService {
    /** Where the native flow goes after a sign-in; written before the flow starts. */
    var authDestinationType: AuthDestinationType
    val authType: StateFlow<AuthDestinationType>

    fun isUserAuthorizedFlow(): StateFlow<Boolean>

    /** One emission per sign-in and per sign-out. */
    fun loggedInEventFlow(): Flow<Unit>
    fun loggedOffEventFlow(): Flow<Unit>

    /** Stores the tokens of a sign-in and signs the user in, with their ordering back-end token, when Auth0 knows the profile. */
    suspend fun authorize(credentials: Credentials): Boolean

    /** Signs out, dropping the stored tokens and the ordering back-end token. */
    fun signOut()
}
