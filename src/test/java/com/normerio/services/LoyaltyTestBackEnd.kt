package com.normerio.services

import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.coroutine.DispatcherProviderImpl
import com.normerio.infrastructure.environment.EnvironmentRepository
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.interceptors.LoyaltyAuthInterceptor
import com.normerio.network.retrofit.provideBasicOkHttpClient
import com.normerio.network.retrofit.provideLoyaltyApiClient
import com.normerio.network.retrofit.provideLoyaltyOkHttpClient
import com.normerio.network.retrofit.provideLoyaltyRetrofit
import com.normerio.network.retrofit.provideMoshi
import com.normerio.repo.LoyaltyRepo
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.Closeable
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.provideOloApiClient
import com.normerio.network.retrofit.provideOloRetrofit
import com.normerio.network.retrofit.provideOloOkHttpClient
import com.normerio.network.interceptors.OloAuthInterceptor
import com.normerio.network.interceptors.AuthIOExceptionInterceptor
import android.Manifest
import android.content.Context
import android.os.Looper
import java.time.Duration
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The loyalty client as DataModule builds it, against the stand-in; token is the signed-in user's. */
class LoyaltyTestBackEnd : Closeable {
    private val olo = OloStandIn().also { LoyaltyStandIn(it) }
    var token: String? = null
    val api = provideLoyaltyApiClient(
        provideLoyaltyRetrofit(
            provideMoshi(),
            provideLoyaltyOkHttpClient(provideBasicOkHttpClient(), LoyaltyAuthInterceptor({ token }, { "device-1" }), LoggerInterceptor {}),
            olo.environment()
        )
    )
    val loyaltyRepo = LoyaltyRepo(api, DispatcherProviderImpl(), object : NetworkMonitorService {
        override fun isNetworkConnected() = MutableStateFlow(true)
    })

    override fun close() = olo.close()
}

/** The base URLs of the back ends that olo's server serves. */
fun OloStandIn.environment() = object : EnvironmentRepository {
    override val oloBaseUrl = baseUrl
    override val loyaltyBaseUrl = baseUrl + "loyalty/"
    override val messagingHubBaseUrl = baseUrl
    override val brazeBaseUrl = baseUrl
    override val authBaseUrl = baseUrl
}

/** Points the app's `server_url` at olo's server and grants the permissions the start asks for, so MainActivity starts on home. */
fun OloStandIn.serveTheApp() {
    RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, baseUrl).commit()
        shadowOf(this).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS
        )
    }
}

/** The ordering client as the app builds it, against olo's server. */
fun OloStandIn.apiClient(): OloApiClient = provideOloApiClient(
    provideOloRetrofit(
        provideMoshi(),
        provideOloOkHttpClient(provideBasicOkHttpClient(), OloAuthInterceptor({ "test-key" }, { "device-1" }), LoggerInterceptor {}, AuthIOExceptionInterceptor {}),
        environment()
    )
)

/** Runs the main looper, its clock too (screens fade in after delays), until [done] holds: replies come back on it. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}
