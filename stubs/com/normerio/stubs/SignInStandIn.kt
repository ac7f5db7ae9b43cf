// Stand-in for the Auth0 sign-in tenant, served over HTTPS on 127.0.0.1 (the Auth0 SDK only speaks
// HTTPS). It answers the token endpoint (password, password-realm, authorization-code with PKCE
// and refresh-token grants), user info (with the names a user was created with), revoke, its signing
// keys, and the web sign-in's authorize and logout URLs for users held in memory, with RS256 JWTs it
// signs itself, and tells the other stand-ins which user an access token is. Not a sign-in service:
// no consent, MFA or web pages: authorize takes the credentials a page would post as query
// parameters (a name too signs the user up) and redirects back with a code.
// start() makes this JVM trust its self-signed certificate.
package com.normerio.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.security.interfaces.RSAPublicKey
import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class SignInStandIn(private val clientId: String) {
    private val tokenLifetimeSeconds = 86400L
    private class User(val email: String, val password: String, val givenName: String, val familyName: String?, val sub: String = "auth0|" + UUID.randomUUID()) {
        val name get() = listOfNotNull(givenName, familyName).joinToString(" ")
    }

    private val users = HashMap<String, User>()
    private val accessTokens = HashMap<String, User>()
    private val refreshTokens = HashMap<String, User>()
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private class Grant(val user: User, val challenge: String?, val redirectUri: String?, val nonce: String?)
    /** The codes authorize handed out. */
    private val codes = HashMap<String, Grant>()
    private val base64 = Base64.getUrlEncoder().withoutPadding()
    private val gson = Gson()
    private var server: HttpsServer? = null

    /** A user with the names given at sign-up (a web sign-up gives one name). */
    fun addUser(email: String, password: String, givenName: String, familyName: String? = null) {
        users[email.lowercase()] = User(email, password, givenName, familyName)
    }

    /** The user (their sub) an access token was issued to, as a back end given the token asks the tenant; null for one it did not issue. */
    fun userOf(accessToken: String?): String? = accessTokens[accessToken]?.sub

    /** The token reply to a password grant, as the native sign-in back end asks for it; null for a wrong password. */
    fun passwordGrant(email: String, password: String): String? =
        token(mapOf("client_id" to clientId, "grant_type" to "password", "username" to email, "password" to password))
            .takeIf { it.code == 200 }?.body

    /** Serves on 127.0.0.1:port, the port of the domain the app's Auth0 client is built from. */
    fun start(port: Int) {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build()
        val trustStore = File.createTempFile("sign-in-stand-in", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("sign-in-stand-in", certificate.certificate)
            trustStore.outputStream().use { out -> store(out, "changeit".toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            httpsConfigurator = HttpsConfigurator(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext())
            createContext("/") { exchange -> try { reply(exchange, dispatch(exchange)) } finally { exchange.close() } }
            start()
        }
    }

    fun shutdown() = server?.stop(0)

    private class Reply(val code: Int, val body: String = "", val location: String? = null)

    private fun reply(exchange: HttpExchange, reply: Reply) {
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        reply.location?.let { exchange.responseHeaders.set("Location", it) }
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun dispatch(request: HttpExchange): Reply {
        val body = request.requestBody.readBytes().decodeToString().takeIf { it.isNotEmpty() }
            ?.let { gson.fromJson(it, Map::class.java) }.orEmpty()
        return when (request.requestURI.path) {
            "/oauth/token" -> token(body)
            "/oauth/revoke" -> {
                refreshTokens.remove(body["token"])
                Reply(200)
            }
            "/authorize" -> authorize(query(request))
            "/v2/logout" -> Reply(302, location = query(request)["returnTo"])
            "/.well-known/jwks.json" -> (keys.public as RSAPublicKey).let { key ->
                json(200, mapOf("keys" to listOf(mapOf("kty" to "RSA", "alg" to "RS256", "use" to "sig", "kid" to KEY_ID,
                    "n" to base64.encodeToString(key.modulus.toByteArray()), "e" to base64.encodeToString(key.publicExponent.toByteArray())))))
            }
            "/userinfo" -> accessTokens[request.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
                ?.let { json(200, mapOf("sub" to it.sub, "email" to it.email, "name" to it.name, "given_name" to it.givenName, "family_name" to it.familyName)) }
                ?: error(401, "invalid_token", "Unauthorized")
            else -> error(404, "not_found", "No such endpoint")
        }
    }

    private fun query(request: HttpExchange): Map<String, String> = request.requestURI.rawQuery.orEmpty().split("&")
        .filter { "=" in it }.associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** The sign-in (or, with a name, sign-up) page submitted: back to redirect_uri with a code, or with an error. */
    private fun authorize(query: Map<String, String>): Reply {
        if (query["client_id"] != clientId) return error(401, "access_denied", "Unknown client")
        val email = query["username"].orEmpty()
        query["name"]?.takeIf { email.lowercase() !in users }?.let { addUser(email, query["password"].orEmpty(), it) }
        val user = users[email.lowercase()]?.takeIf { it.password == query["password"] }
        val state = "state=" + URLEncoder.encode(query["state"].orEmpty(), "UTF-8")
        if (user == null) return Reply(302, location = query["redirect_uri"] + "?error=access_denied&" + state)
        val code = UUID.randomUUID().toString().also { codes[it] = Grant(user, query["code_challenge"], query["redirect_uri"], query["nonce"]) }
        return Reply(302, location = query["redirect_uri"] + "?code=" + code + "&" + state)
    }

    private fun token(body: Map<*, *>): Reply {
        if (body["client_id"] != clientId) return error(401, "access_denied", "Unknown client")
        var nonce: String? = null
        val user = when (body["grant_type"]) {
            "authorization_code" -> codes.remove(body["code"])?.takeIf {
                it.redirectUri == body["redirect_uri"] && it.challenge ==
                    base64.encodeToString(MessageDigest.getInstance("SHA-256").digest((body["code_verifier"] as? String).orEmpty().toByteArray()))
            }?.also { nonce = it.nonce }?.user ?: return error(403, "invalid_grant", "Invalid authorization code")
            "password", "http://auth0.com/oauth/grant-type/password-realm" ->
                users[(body["username"] as? String)?.lowercase()]?.takeIf { it.password == body["password"] }
                    ?: return error(403, "invalid_grant", "Wrong email or password.")
            "refresh_token" -> refreshTokens[body["refresh_token"]]
                ?: return error(403, "invalid_grant", "Unknown or invalid refresh token.")
            else -> return error(403, "unsupported_grant_type", "Unsupported grant type")
        }
        val accessToken = UUID.randomUUID().toString().also { accessTokens[it] = user }
        val refreshToken = body["refresh_token"] as? String
            ?: UUID.randomUUID().toString().also { refreshTokens[it] = user }
        val now = System.currentTimeMillis() / 1000
        val idToken = jwt(mapOf("iss" to "https://127.0.0.1:${server?.address?.port}/", "sub" to user.sub, "aud" to clientId,
            "iat" to now, "exp" to now + tokenLifetimeSeconds, "email" to user.email, "name" to user.name) + listOfNotNull(nonce?.let { "nonce" to it }))
        return json(200, mapOf("access_token" to accessToken, "id_token" to idToken, "refresh_token" to refreshToken,
            "token_type" to "Bearer", "expires_in" to tokenLifetimeSeconds, "scope" to (body["scope"] ?: "openid profile email")))
    }

    private fun jwt(claims: Map<String, Any>): String {
        val unsigned = listOf(mapOf("alg" to "RS256", "typ" to "JWT", "kid" to KEY_ID), claims)
            .joinToString(".") { base64.encodeToString(gson.toJson(it).toByteArray()) }
        val signature = Signature.getInstance("SHA256withRSA").apply { initSign(keys.private); update(unsigned.toByteArray()) }
        return unsigned + "." + base64.encodeToString(signature.sign())
    }

    private fun json(code: Int, value: Any) = Reply(code, gson.toJson(value))

    private fun error(code: Int, error: String, description: String) =
        json(code, mapOf("error" to error, "error_description" to description))

    private companion object {
        const val KEY_ID = "stand-in"
    }
}
