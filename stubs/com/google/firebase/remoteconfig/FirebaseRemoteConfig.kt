// Stand-in for Firebase Remote Config, which is not served here: only the members the app calls.
// A fetch copies `FirebaseRemoteConfig.remoteValues` (what a run or test sets as the server side)
// into the active values; it fails while `fetchError` is set.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, Any>()
    private val active = HashMap<String, String>()
    private var minimumFetchIntervalInSeconds = 0L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        minimumFetchIntervalInSeconds = settings.minimumFetchIntervalInSeconds
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.putAll(defaults)
        return Tasks.forResult(null)
    }

    /** Resolves to whether the activated values differ from the ones active before. */
    fun fetchAndActivate(): Task<Boolean> {
        fetchError?.let { return Tasks.forException(it) }
        val changed = active != remoteValues
        active.clear()
        active.putAll(remoteValues)
        return Tasks.forResult(changed)
    }

    fun getString(key: String): String = active[key] ?: defaults[key]?.toString() ?: ""

    fun getLong(key: String): Long {
        val value = getString(key)
        return if (value.isEmpty()) 0L else value.toLongOrNull() ?: throw IllegalArgumentException("[$value] is not a long")
    }

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        /** The values the remote side holds, as a run or test sets them. */
        val remoteValues: MutableMap<String, String> = HashMap()
        var fetchError: Exception? = null
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchIntervalInSeconds = 43200L

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder = apply { minimumFetchIntervalInSeconds = duration }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
