package com.normerio.domain.model

/** A web sign-in, sign-up or sign-out the activity is asked to run, with the caller's callbacks. */
sealed class Auth0Event(val onSuccess: (() -> Unit)?, val onFailure: ((Boolean, String) -> Unit)?) {
    class Logout(onSuccess: (() -> Unit)?, onFailure: ((Boolean, String) -> Unit)?) : Auth0Event(onSuccess, onFailure)
    class LoginOnResult(onSuccess: (() -> Unit)?, onFailure: ((Boolean, String) -> Unit)?) : Auth0Event(onSuccess, onFailure)
    class SignUpOnResult(onSuccess: (() -> Unit)?, onFailure: ((Boolean, String) -> Unit)?) : Auth0Event(onSuccess, onFailure)
}
