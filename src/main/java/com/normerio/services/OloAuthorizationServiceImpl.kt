/*
 * Holds the ordering back end's authtoken in a state flow: authorize fetches and stores it, and
 * signOut clears it to null.
 */
package com.normerio.services

import com.normerio.domain.model.UserCredentials
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onSuccess
import com.normerio.repo.OloAuthorizationRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class OloAuthorizationServiceImpl(private val oloAuthorizationRepo: OloAuthorizationRepo) : OloAuthorizationService {
    private val token = MutableStateFlow<String?>(null)
    override val authToken: StateFlow<String?> get() = token

    /**
     * Only a success stores the token; a failure leaves any earlier token in place.
     */
    override suspend fun authorize(credentials: UserCredentials): ApiResult<String> =
        oloAuthorizationRepo.getOloAuthToken(credentials).onSuccess { token.value = it }

    override fun signOut() {
        token.value = null
    }
}
