// Stand-in for the native sign-in back end, served under /auth/ on OloStandIn's server: sign-in
// with e-mail and password, sign-up, and MFA send and verify. Accounts live in SignInStandIn, which
// issues the tokens, so they are the Auth0 tokens the app stores. Sent MFA codes go to an in-memory
// outbox (lastCodeSentTo). Sign-up refuses a taken e-mail, a short password, blocked words in a
// name ("invalid_language") and a fourth sign-up within a minute ("bot_detection"); three wrong
// passwords in a row for an e-mail make the next attempt "bot_detection".
package com.normerio.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import kotlin.random.Random

class AuthStandIn(olo: OloStandIn, private val signIn: SignInStandIn) {
    private class Fault(val status: Int, val error: String, message: String) : Exception(message)
    private class Account(val email: String, val phone: String, var mfa: Boolean = false, var failures: Int = 0)
    private class PendingSignIn(val account: Account, val password: String, var code: String? = null)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val accounts = mutableMapOf<String, Account>()
    private val pending = mutableMapOf<String, PendingSignIn>()
    private val outbox = mutableMapOf<String, String>()
    private val signUpTimes = mutableListOf<Long>()
    private val blockedWords = setOf("damn", "crap")

    init {
        olo.server.createContext("/auth/") { handle(it) }
    }

    /** Adds an account (in SignInStandIn too, with its names: by default the e-mail's local part); with mfa, its sign-ins need a code. */
    fun addUser(email: String, password: String, phone: String, mfa: Boolean = false, names: List<String> = listOf(email.substringBefore('@'))) {
        signIn.addUser(email, password, names[0], names.getOrNull(1))
        accounts[email.lowercase()] = Account(email, phone, mfa)
    }

    /** The last MFA code sent to an e-mail address or phone number. */
    @Synchronized
    fun lastCodeSentTo(address: String): String? = outbox[address]

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, reply) = try {
            @Suppress("UNCHECKED_CAST")
            val body = json.fromJson(exchange.requestBody.readBytes().decodeToString()) as Map<String, Any?>
            fun field(name: String) = (body[name] as? String)?.takeIf { it.isNotBlank() } ?: throw Fault(400, "invalid_body", "$name is required")
            val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
                "POST /auth/login" -> 200 to login(field("email"), field("password"))
                "POST /auth/signup" -> 200 to signUp(field("email"), field("password"), field("phone"), listOf(field("fname"), field("lname")))
                "POST /auth/mfa/send" -> 200 to send(pending(bearer), field("method"))
                "POST /auth/mfa/verify" -> 200 to verify(bearer!!, pending(bearer), field("code"))
                else -> throw Fault(404, "not_found", "No endpoint ${exchange.requestURI.path}")
            }
        } catch (e: Fault) {
            e.status to mapOf("error" to e.error, "error_description" to e.message)
        } catch (e: Exception) {
            400 to mapOf("error" to "invalid_body", "error_description" to "Bad request: $e")
        }
        val bytes = json.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun login(email: String, password: String): Any? {
        val account = accounts[email.lowercase()] ?: throw Fault(403, "invalid_grant", "Wrong email or password.")
        if (account.failures >= 3) throw Fault(403, "bot_detection", "Suspicious sign-in attempts; please confirm you are human.")
        val tokens = signIn.passwordGrant(email, password)
        if (tokens == null) {
            account.failures++
            throw Fault(403, "invalid_grant", "Wrong email or password.")
        }
        account.failures = 0
        if (!account.mfa) return json.fromJson(tokens)
        val mfaToken = UUID.randomUUID().toString()
        pending[mfaToken] = PendingSignIn(account, password)
        return mapOf("mfa_token" to mfaToken)
    }

    private fun signUp(email: String, password: String, phone: String, names: List<String>): Any? {
        val now = System.currentTimeMillis()
        signUpTimes.removeAll { now - it > 60_000 }
        if (signUpTimes.size >= 3) throw Fault(429, "bot_detection", "Too many sign-ups; please confirm you are human.")
        signUpTimes += now
        if (names.any { name -> blockedWords.any { it in name.lowercase() } }) throw Fault(400, "invalid_language", "Please choose another name.")
        if (email.lowercase() in accounts) throw Fault(400, "user_exists", "An account with this email already exists.")
        if (password.length < 8) throw Fault(400, "password_too_weak", "Use at least 8 characters.")
        addUser(email, password, phone, names = names)
        return emptyMap<String, Any?>()
    }

    private fun pending(bearer: String?) = pending[bearer] ?: throw Fault(401, "invalid_token", "No sign-in waits for a code.")

    private fun send(signInWaiting: PendingSignIn, method: String): Any? {
        val address = when (method) {
            "email" -> signInWaiting.account.email
            "sms" -> signInWaiting.account.phone
            else -> throw Fault(400, "invalid_body", "Unknown method $method")
        }
        signInWaiting.code = "%06d".format(Random.nextInt(1_000_000)).also { outbox[address] = it }
        return emptyMap<String, Any?>()
    }

    private fun verify(mfaToken: String, signInWaiting: PendingSignIn, code: String): Any? {
        if (signInWaiting.code != code) throw Fault(403, "invalid_grant", "Wrong code.")
        pending.remove(mfaToken)
        return json.fromJson(signIn.passwordGrant(signInWaiting.account.email, signInWaiting.password)!!)
    }
}
