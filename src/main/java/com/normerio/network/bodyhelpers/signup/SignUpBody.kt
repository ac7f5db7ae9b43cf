package com.normerio.network.bodyhelpers.signup

/** A native sign-up; dob is the birth date as formatDateByString gives it. */
data class SignUpBody(
    val email: String,
    val password: String,
    val phone: String,
    val fname: String,
    val lname: String,
    val dob: String,
)
