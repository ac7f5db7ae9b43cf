package com.normerio.infrastructure.environment

import androidx.annotation.StringRes
import com.normerio.R

/**
 * The string resources holding an Auth0 tenant's scheme, domain and client id.
 */
data class Auth0Environment(
    @StringRes val schemeRes: Int,
    @StringRes val domainRes: Int,
    @StringRes val clientidRes: Int
)

val prodAuth0Environment = Auth0Environment(R.string.auth0_scheme, R.string.auth0_domain, R.string.auth0_client_id)
