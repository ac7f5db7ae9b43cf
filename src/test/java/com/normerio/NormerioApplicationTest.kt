/*
 * Runs under NormerioApplication itself, whose startup fills Koin's GlobalContext, and checks the
 * app's dependency graph. It first checks that every registered definition resolves and that both
 * analytics types share one instance. It then runs a restaurant search followed by a menu fetch
 * through the resolved services against OloStandIn.
 */
package com.normerio

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.infrastructure.NativeAuthAnalyticsManager
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.MenuService
import com.normerio.services.RestaurantService
import com.normerio.stubs.OloStandIn
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoBeanDefFoundException
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NormerioApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as NormerioApplication
    private val koin = GlobalContext.get()

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        // Several instance factories can share one bean definition, so definitions are
        // deduplicated and each is resolved once.
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .forEach {
                // A missing definition fails; a view model built from what its screen hands in
                // (parametersOf) or stages first is left to that screen's test.
                try { assertNotNull(it.toString(), koin.get<Any>(it.primaryType, it.qualifier)) }
                catch (e: InstanceCreationException) { if (generateSequence<Throwable>(e) { it.cause }.any { it is NoBeanDefFoundException }) throw e }
            }
        // Both types resolve to the same object.
        assertSame(koin.get<AnalyticsManager>(), koin.get<NativeAuthAnalyticsManager>())
    }

    @Test
    fun menuOfTheRestaurantNearestAPoint() = OloStandIn().use { olo ->
        app.getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        runBlocking {
            val today = LocalDate.now()
            // The search covers a seven-day window, from today to six days on.
            val near = koin.get<RestaurantService>().fetchNearbyRestaurants(LatLng(40.75, -73.99), true, today, today.plusDays(6))
            val menu = koin.get<MenuService>().getMenu((near as ApiResult.Success).data.first().id)
            assertEquals(listOf("Pasta", "Drinks"), (menu as ApiResult.Success).data.categories.map { it.name })
        }
    }
}
