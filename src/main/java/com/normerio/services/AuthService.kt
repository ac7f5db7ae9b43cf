package com.normerio.services

import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.network.bodyhelpers.login.MfaBody
import com.normerio.network.bodyhelpers.signup.SignUpBody
import com.normerio.network.retrofit.ApiResult

/** Native sign-in, sign-up and MFA against the auth back end. */
interface AuthService {
    /**
     * Signs in with an e-mail and password: Success(true) once signed in, Success(false) when the
     * account needs an MFA code first (sendMfa, then loginMfa).
     */
    suspend fun login(body: LoginBody): ApiResult<Boolean>

    /** Creates the account; the user then signs in. */
    suspend fun signUp(body: SignUpBody): ApiResult<Unit>

    /** Sends a code by [method], "email" or "sms", for the sign-in waiting for one. */
    suspend fun sendMfa(method: String): ApiResult<Unit>

    /** Finishes the waiting sign-in with the code; Success once signed in. */
    suspend fun loginMfa(body: MfaBody): ApiResult<Unit>
}
