/*
 * Checks how EnvironmentRepositoryImpl derives its base URLs from the dev-options preferences. It
 * falls back to a default when nothing is stored; otherwise it uses the stored server URL with a
 * trailing slash, and places the loyalty URL under it.
 */
package com.normerio.infrastructure

import android.content.Context
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EnvironmentRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE)

    @Test
    fun defaultsToThisMachine() {
        // Robolectric resets preferences between tests, so the value stored in
        // followsTheServerSetting is not seen here.
        assertEquals("http://127.0.0.1:8080/", EnvironmentRepositoryImpl(prefs, app).oloBaseUrl)
    }

    @Test
    fun followsTheServerSetting() {
        prefs.edit().putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, "http://127.0.0.1:9123").commit()
        val environment = EnvironmentRepositoryImpl(prefs, app)

        // A missing trailing slash is added, and loyalty sits at loyalty/ under the same host.
        assertEquals("http://127.0.0.1:9123/", environment.oloBaseUrl)
        assertEquals("http://127.0.0.1:9123/loyalty/", environment.loyaltyBaseUrl)
    }
}
