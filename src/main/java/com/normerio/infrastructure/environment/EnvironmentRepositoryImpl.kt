package com.normerio.infrastructure.environment

import android.app.Application
import android.content.SharedPreferences

/**
 * There is one environment: the server URL stored under [KEY_SERVER_URL] in the dev options
 * preferences, by default this machine. The ordering back end is served at that URL and the other
 * back ends under their own path on it. The setting is read on every call, so a change reaches
 * clients built after it. [application] is taken as DataModule passes it; one environment needs
 * nothing from it.
 */
class EnvironmentRepositoryImpl(
    private val prefs: SharedPreferences,
    application: Application,
) : EnvironmentRepository {

    private val serverUrl: String
        get() = (prefs.getString(KEY_SERVER_URL, null) ?: DEFAULT_SERVER_URL).trimEnd('/') + "/"

    override val oloBaseUrl: String get() = serverUrl
    override val loyaltyBaseUrl: String get() = serverUrl + "loyalty/"
    override val messagingHubBaseUrl: String get() = serverUrl + "messaging/"
    override val brazeBaseUrl: String get() = serverUrl + "braze/"
    override val authBaseUrl: String get() = serverUrl + "auth/"

    companion object {
        const val KEY_SERVER_URL = "server_url"
        const val DEFAULT_SERVER_URL = "http://127.0.0.1:8080/"
    }
}
