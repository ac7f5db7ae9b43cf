package com.normerio.services

/** The signed-in user's access token for the back ends, or null when nobody is signed in. */
interface TokenProvider {
    suspend fun accessToken(): String?
}

class TokenServiceImpl(private val auth0Service: Auth0Service) : TokenProvider {
    override suspend fun accessToken(): String? = auth0Service.requestCredentials()?.accessToken
}
