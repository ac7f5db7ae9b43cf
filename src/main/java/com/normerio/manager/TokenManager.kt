package com.normerio.manager

/** Holds the MFA token of a native sign-in that waits for its code. */
interface TokenManager {
    var mfaToken: String?
}

class TokenManagerImpl : TokenManager {
    @Volatile
    override var mfaToken: String? = null
}
