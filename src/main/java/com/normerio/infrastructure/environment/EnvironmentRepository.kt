package com.normerio.infrastructure.environment

/**
 * Base URLs of the back ends. Each ends with a slash, as Retrofit requires.
 */
interface EnvironmentRepository {
    val oloBaseUrl: String
    val loyaltyBaseUrl: String
    val messagingHubBaseUrl: String
    val brazeBaseUrl: String
    val authBaseUrl: String
}
