/*
 * Returns the id stored in the preferences, or makes, stores and returns a random UUID;
 * synchronized so concurrent first calls on one instance get the same id.
 */
package com.normerio.infrastructure.sharedprefs.uniqueId

import android.content.SharedPreferences
import java.util.UUID

class UuidProviderImpl(private val prefs: SharedPreferences) : UuidProvider {
    @Synchronized
    override fun getUuid(): String =
        prefs.getString(KEY_UUID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).apply() }

    private companion object {
        const val KEY_UUID = "uuid"
    }
}
