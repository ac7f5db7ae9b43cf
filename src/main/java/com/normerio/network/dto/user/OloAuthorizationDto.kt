/*
 * Moshi reads the ordering back end's user authorization: a required authtoken plus an optional
 * e-mail and names.
 */
package com.normerio.network.dto.user

import com.squareup.moshi.Json

data class OloAuthorizationDto(
    @Json(name = "authtoken") val authToken: String,
    @Json(name = "emailaddress") val emailAddress: String?,
    @Json(name = "firstname") val firstName: String?,
    @Json(name = "lastname") val lastName: String?
)
