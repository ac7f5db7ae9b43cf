package com.normerio.domain.model

/**
 * The scheme, domain and client id that the Auth0 client is built from.
 */
data class AuthDetails(
    val scheme: String,
    val domain: String,
    val clientid: String
)
