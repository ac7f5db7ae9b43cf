package com.normerio.ui.compose.ui.nativeauth.signup

import android.os.Bundle

/** The first step's first name, last name and birth date, as SignUpRequestFactory.buildSignUpRequest puts them. */
object SecondSignUpFragmentArgs {
    @JvmStatic
    fun fromBundle(bundle: Bundle): Triple<String, String, String>? =
        if (bundle.containsKey("firstName")) {
            Triple(bundle.getString("firstName").orEmpty(), bundle.getString("lastName").orEmpty(), bundle.getString("birthDate").orEmpty())
        } else null
}
