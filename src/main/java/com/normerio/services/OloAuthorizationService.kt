package com.normerio.services

import com.normerio.domain.model.UserCredentials
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.flow.StateFlow

/** Links the signed-in user to their ordering back-end account and holds its authtoken. */
interface OloAuthorizationService {
    val authToken: StateFlow<String?>

    suspend fun authorize(credentials: UserCredentials): ApiResult<String>

    /** Drops the authtoken at sign-out. */
    fun signOut()
}
