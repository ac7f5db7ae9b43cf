package com.normerio.domain.model

import com.auth0.android.result.UserProfile

/**
 * An Auth0 access token with the profile of the user it was issued to.
 */
data class UserCredentials(
    val accessToken: String,
    val userProfile: UserProfile
)
