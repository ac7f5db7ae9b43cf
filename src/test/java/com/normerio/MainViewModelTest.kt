/*
 * Builds a MainViewModel by hand from the same service, repository and manager classes the app
 * uses, with API clients taken from OloStandIn and LoyaltyTestBackEnd, and checks the state the
 * view model exposes. The fields are built in declaration order when JUnit creates the test
 * instance, so Koin starts first and the sign-in service starts before the Auth0 client. Each test
 * acts through a collaborator (the basket, a login, a deep link), waits until the view model's
 * state catches up, and then asserts. stop() shuts the servers and Koin down after each test.
 */
package com.normerio

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.normerio.domain.model.HandOffType
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.infrastructure.NativeAuthAnalyticsManager
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.sharedprefs.uniqueId.UuidProvider
import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.coroutine.DispatcherProviderImpl
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.manager.BasketManagerImpl
import com.normerio.manager.TokenManagerImpl
import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.network.interceptors.AuthInterceptor
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.provideBasicOkHttpClient
import com.normerio.network.retrofit.provideMoshi
import com.normerio.network.retrofit.providerAuthApiClient
import com.normerio.network.retrofit.providerAuthOkHttpClient
import com.normerio.network.retrofit.providerAuthRetrofit
import com.normerio.repo.AuthRepo
import com.normerio.repo.BasketRepo
import com.normerio.repo.MenuRepo
import com.normerio.repo.OloAuthorizationRepo
import com.normerio.services.Auth0ServiceImpl
import com.normerio.services.AuthServiceImpl
import com.normerio.services.FirebaseServiceImpl
import com.normerio.services.LoyaltyServiceImpl
import com.normerio.services.LoyaltyTestBackEnd
import com.normerio.services.RestaurantServiceImpl
import com.normerio.services.apiClient
import com.normerio.services.idleUntil
import com.normerio.repo.RestaurantRepo
import com.normerio.services.MenuServiceImpl
import com.normerio.services.NormerioUserAuthServiceImpl
import com.normerio.services.OloAuthorizationServiceImpl
import com.normerio.services.TokenServiceImpl
import com.normerio.services.UpdateManagerImpl
import com.normerio.services.braze.brazeService
import com.normerio.services.logger.LoggerService
import com.normerio.services.radar.RadarServiceImpl
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** MainViewModel as DataModule and the view-model module build it, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainViewModelTest {
    /**
     * Koin starts inside the first field's initializer, so it is running before any later field is
     * built. JUnit makes a new instance for each test, so stop() has to call stopKoin; otherwise
     * the next instance's startKoin would find a context already started.
     */
    private val app = RuntimeEnvironment.getApplication().also { startKoin { androidContext(it) } }
    private val olo = OloStandIn()
    private val loyaltyBackEnd = LoyaltyTestBackEnd()
    private val dispatchers = DispatcherProviderImpl()
    private val oloApi = olo.apiClient()
    /**
     * The monitor reports a connected network for the whole test.
     */
    private val firebase = FirebaseServiceImpl(object : NetworkMonitorService {
        override fun isNetworkConnected() = MutableStateFlow(true)
    })
    /**
     * This basket is the same instance later handed to MainViewModel, so the view model's cart
     * state follows changes a test makes through it.
     */
    private val basket = BasketManagerImpl(BasketRepo(oloApi, dispatchers, NormerioSharedPrefs), NormerioSharedPrefs, ApplicationScope(dispatchers),
        OloAuthorizationServiceImpl(OloAuthorizationRepo(oloApi)), RestaurantServiceImpl(RestaurantRepo(oloApi), firebase))
    // Started before the Auth0 client is built, which takes the stand-in's trust store then.
    private val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        .apply { start(app.getString(R.string.auth0_domain).substringAfter(':').toInt()) }
    private val auth0 = Auth0ServiceImpl(app)
    /**
     * This users instance is shared with both analytics managers and the view model, and is passed
     * to AuthServiceImpl in aNativeSignInPostsTheAuthStatus, so the login there and the view model
     * work on one user service.
     */
    private val users = NormerioUserAuthServiceImpl(auth0, OloAuthorizationServiceImpl(OloAuthorizationRepo(oloApi)))
    private val loyalty = LoyaltyServiceImpl(loyaltyBackEnd.loyaltyRepo)
    private val braze = brazeService(app, olo)
    /**
     * Arguments follow MainViewModel's constructor order. Each Impl built inline gets its own
     * repository over the shared oloApi, while basket, users, auth0, loyalty, braze and firebase
     * are the instances created above.
     */
    private val viewModel = MainViewModel(
        app,
        AnalyticsManager(ApplicationScope(dispatchers), firebase, users, NormerioSharedPrefs, loyalty),
        NativeAuthAnalyticsManager(ApplicationScope(dispatchers), firebase, users, NormerioSharedPrefs, loyalty),
        basket, users, auth0, loyalty,
        MenuServiceImpl(MenuRepo(oloApi), OloAuthorizationServiceImpl(OloAuthorizationRepo(oloApi))),
        braze, firebase,
        RadarServiceImpl(app, braze, LoggerService(app, object : UuidProvider { override fun getUuid() = "device-1" })),
        UpdateManagerImpl(app, firebase),
    )

    @After
    fun stop() {
        // This runs after every test, failed ones included. stopKoin lets the next test instance
        // start Koin again, and each server started by the fields is closed.
        stopKoin()
        signIn.shutdown()
        olo.close()
        loyaltyBackEnd.close()
    }

    @Test
    fun theBagShowsTheCountOfProductsAdded() {
        // runBlocking finishes both basket calls before the wait. The view model sees the change
        // later, so the test polls cartCount instead of asserting at once.
        runBlocking {
            basket.basketRequest(101, HandOffType.PICKUP, false)
            basket.addProduct(1001, 2, listOf(212, 221))
        }
        idleUntil { viewModel.cartCount.value?.second == 2 }

        // One product added with quantity 2 gives a count of 2, exposed both as the text "2" and
        // as the number.
        assertEquals("2" to 2, viewModel.cartCount.value)
        assertEquals(true, viewModel.showCartBadge.value)
        assertEquals(true, viewModel.shoppingBagVisible.value)
        viewModel.openCart()
        // openCart posts a navigation to the bag screen, checked here by its action id.
        assertEquals(R.id.bagFragment, viewModel.navigationDirections.value!!.actionId)
    }

    @Test
    fun aMenuThatFailsToLoadPostsTheFailure() {
        // Menu 9999 is expected to fail to load. The checks below confirm that no navigation was
        // posted and that the loading flag is back to false.
        viewModel.openMenu(9999)
        idleUntil { viewModel.loadFailure.value != null }

        assertTrue(viewModel.loadFailure.value is ApiResult.Failure)
        assertNull(viewModel.navigationDirections.value)
        assertEquals(false, viewModel.loadingStateFlow().value)
    }

    @Test
    fun aNativeSignInPostsTheAuthStatus() {
        AuthStandIn(olo, signIn).addUser("ann@example.com", "s3cret-pw", "5550100")
        val prefs = app.getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE)
        // commit writes synchronously, so the EnvironmentRepositoryImpl below reads OloStandIn's
        // baseUrl as the server URL when Retrofit is built.
        prefs.edit().putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        val tokens = TokenManagerImpl()
        // The auth client is assembled from the same provider functions the app uses: Moshi; an
        // OkHttp client with the logger and an AuthInterceptor over tokens and auth0; and Retrofit
        // on the environment's base URL.
        val authService = AuthServiceImpl(
            AuthRepo(
                providerAuthApiClient(
                    providerAuthRetrofit(
                        provideMoshi(),
                        providerAuthOkHttpClient(provideBasicOkHttpClient(), LoggerInterceptor {}, AuthInterceptor(tokens, TokenServiceImpl(auth0))),
                        EnvironmentRepositoryImpl(prefs, app)
                    )
                )
            ),
            tokens,
            users
        )
        var result: ApiResult<Boolean>? = null
        // login runs on a separate thread inside its own runBlocking, which leaves the test thread
        // free to keep calling idleUntil. result is written on that thread and read on this one.
        Thread { result = runBlocking { authService.login(LoginBody("ann@example.com", "s3cret-pw")) } }.start()
        idleUntil { result != null }
        assertEquals(ApiResult.Success(true), result)
        // The view model's status is posted after the login result, so it is awaited separately.
        idleUntil { viewModel.authStatusChanged.value != null }
        assertEquals(true, viewModel.authStatusChanged.value)
    }

    @Test
    fun aLaunchDeepLinkIsMappedAndOpened() {
        // A link in the app's own scheme maps to a destination that sends the user home, signalled
        // by a Unit on navigateHome.
        viewModel.handleIntentData(Uri.parse("normerio://somewhere"))
        val (destination, url) = viewModel.deeplinkDestination.value!!
        viewModel.openDeeplink(destination, url)
        assertEquals(Unit, viewModel.navigateHome.value)

        // An https link maps to a destination opened outside the app. The view model posts a
        // StartActivityEvent whose ACTION_VIEW intent carries the same URL.
        viewModel.handleIntentData(Uri.parse("https://example.org/offer"))
        viewModel.deeplinkDestination.value!!.let { viewModel.openDeeplink(it.first, it.second) }
        val intent = (viewModel.navigationEvent.value as NavigationEvent.StartActivityEvent).intent
        assertEquals(Intent.ACTION_VIEW to "https://example.org/offer", intent.action to intent.dataString)
    }
}
