/*
 * Exchanges the identity provider's sign-in for the ordering back end's user token. It posts an
 * SSO-linked-user request carrying the provider name, the access token and the profile's given
 * name, family name and e-mail. Only authToken is kept from the reply.
 */
package com.normerio.repo

import com.normerio.domain.model.UserCredentials
import com.normerio.network.bodyhelpers.PostSSOLinkedOloUserBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.safeApiCall

class OloAuthorizationRepo(private val oloApiClient: OloApiClient) {

    /** The ordering back end's authtoken of the user the sign-in credentials belong to. */
    suspend fun getOloAuthToken(credentials: UserCredentials): ApiResult<String> {
        val profile = credentials.userProfile
        return safeApiCall {
            oloApiClient.retrieveSSOLinkedOloUser(
                PostSSOLinkedOloUserBody(PROVIDER, credentials.accessToken, profile.givenName, profile.familyName, profile.email, null)
            )
        }.map { it.authToken }
    }

    private companion object {
        /**
         * Sent as the provider name in every linked-user request.
         */
        const val PROVIDER = "auth0"
    }
}
