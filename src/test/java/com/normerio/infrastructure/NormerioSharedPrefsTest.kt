/*
 * Checks two stored values: the basket-time flag kept by NormerioSharedPrefs and the installation
 * id kept by UuidProviderImpl. Koin is started before each test and stopped after it, so every
 * test runs against a fresh context.
 */
package com.normerio.infrastructure

import android.app.Application
import android.content.Context
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.infrastructure.sharedprefs.uniqueId.UuidProviderImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NormerioSharedPrefsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        startKoin { androidContext(app) }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun basketTimeHoldsOnlyForTheBasketItWasSetOn() {
        // The flag records the basket id it was set for, so another basket reads false.
        NormerioSharedPrefs.setUserHasSetBasketTime("basket-1")

        assertTrue(NormerioSharedPrefs.hasUserSetBasketTime("basket-1"))
        assertFalse(NormerioSharedPrefs.hasUserSetBasketTime("basket-2"))
    }

    @Test
    fun installationIdIsKeptAcrossRuns() {
        val prefs = app.getSharedPreferences("uuid_prefs", Context.MODE_PRIVATE)

        // Two separate providers over one preferences file return the same id, so the id is kept
        // in the file, not in the instance.
        assertEquals(UuidProviderImpl(prefs).getUuid(), UuidProviderImpl(prefs).getUuid())
    }
}
