/*
 * Koin modules that register the app's data objects, HTTP stack, repositories, services and
 * managers. Requests flow from an ApiClient through a named Retrofit into a named OkHttpClient.
 * Each OkHttpClient is derived from the Basic client plus its own interceptors, and all Retrofits
 * share one Moshi. Definitions are resolved lazily on first get(), and each single is then cached,
 * so their order inside a module does not matter. dynamicModule adds an unqualified
 * ReservationRepo that forwards to one of the two qualified ones in networkModule, chosen by a
 * boolean resource.
 */
package com.normerio.infrastructure.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.normerio.domain.logic.ServiceDataHelper
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.infrastructure.FileExtractor
import com.normerio.infrastructure.MenuHelper
import com.normerio.infrastructure.NetworkMonitorImpl
import com.normerio.infrastructure.NativeAuthAnalyticsManager
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.coroutine.DispatcherProvider
import com.normerio.infrastructure.coroutine.DispatcherProviderImpl
import com.normerio.infrastructure.crashReporting.ForceCrashLogic
import com.normerio.infrastructure.crashReporting.ForceCrashLogicImpl
import com.normerio.infrastructure.environment.EnvironmentRepository
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.infrastructure.sharedprefs.NormerioEncrypted
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.infrastructure.sharedprefs.uniqueId.UuidProvider
import com.normerio.infrastructure.sharedprefs.uniqueId.UuidProviderImpl
import com.normerio.manager.BasketManager
import com.normerio.manager.BasketManagerImpl
import com.normerio.manager.BrazeManager
import com.normerio.manager.BrazeManagerImpl
import com.normerio.manager.OpenTableManager
import com.normerio.manager.OpenTableManagerImpl
import com.normerio.manager.ReservationManager
import com.normerio.manager.ReservationManagerImpl
import com.normerio.manager.DorveToManager
import com.normerio.manager.DorveToManagerImpl
import com.normerio.manager.TokenManager
import com.normerio.manager.TokenManagerImpl
import com.normerio.network.interceptors.AuthIOExceptionInterceptor
import com.normerio.network.interceptors.AuthInterceptor
import com.normerio.network.interceptors.BrazeAuthInterceptor
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.interceptors.LoyaltyAuthInterceptor
import com.normerio.network.interceptors.MessagingHubInterceptor
import com.normerio.network.interceptors.OloAuthInterceptor
import com.normerio.network.retrofit.AuthApiClient
import com.normerio.network.retrofit.BrazeApiClient
import com.normerio.network.retrofit.LoyaltyApiClient
import com.normerio.network.retrofit.MessagingHubClient
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.provideBasicOkHttpClient
import com.normerio.network.retrofit.provideBrazeApiClient
import com.normerio.network.retrofit.provideBrazeOkHttpClient
import com.normerio.network.retrofit.provideBrazeRetrofit
import com.normerio.network.retrofit.providerAuthApiClient
import com.normerio.network.retrofit.providerAuthOkHttpClient
import com.normerio.network.retrofit.providerAuthRetrofit
import com.normerio.network.retrofit.provideLoyaltyApiClient
import com.normerio.network.retrofit.provideLoyaltyOkHttpClient
import com.normerio.network.retrofit.provideLoyaltyRetrofit
import com.normerio.network.retrofit.provideMessagingHubClient
import com.normerio.network.retrofit.provideMessagingHubOkHttpClient
import com.normerio.network.retrofit.provideMessagingHubRetrofit
import com.normerio.network.retrofit.provideMoshi
import com.normerio.network.retrofit.provideOloApiClient
import com.normerio.network.retrofit.provideOloOkHttpClient
import com.normerio.network.retrofit.provideOloRetrofit
import com.normerio.repo.AuthRepo
import com.normerio.repo.BasketRepo
import com.normerio.repo.BrazeRepo
import com.normerio.repo.DeliveryAddressRepo
import com.normerio.repo.LoyaltyRepo
import com.normerio.repo.MenuRepo
import com.normerio.repo.OloAuthorizationRepo
import com.normerio.repo.OpenTableRepo
import com.normerio.repo.PaymentRepo
import com.normerio.repo.ProductsRepo
import com.normerio.repo.RestaurantRepo
import com.normerio.repo.reservation.ReservationRepo
import com.normerio.repo.reservation.ReservationRepoImpl
import com.normerio.repo.reservation.ReservationRepoTMSImpl
import com.normerio.services.Auth0Service
import com.normerio.services.Auth0ServiceImpl
import com.normerio.services.AuthService
import com.normerio.services.AuthServiceImpl
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.NormerioUserAuthServiceImpl
import com.normerio.services.CurrentLocationService
import com.normerio.services.CurrentLocationServiceImpl
import com.normerio.services.DeliveryAddressService
import com.normerio.services.DeliveryAddressServiceImpl
import com.normerio.services.FirebaseService
import com.normerio.services.FirebaseServiceImpl
import com.normerio.services.LoyaltyService
import com.normerio.services.LoyaltyServiceImpl
import com.normerio.services.MenuService
import com.normerio.services.MenuServiceImpl
import com.normerio.services.OloAuthorizationService
import com.normerio.services.OloAuthorizationServiceImpl
import com.normerio.services.OpenTableService
import com.normerio.services.OpenTableServiceImpl
import com.normerio.services.PaymentService
import com.normerio.services.PaymentServiceImpl
import com.normerio.services.PlacesService
import com.normerio.services.PlacesServiceImpl
import com.normerio.services.ProductService
import com.normerio.services.ProductsServiceImpl
import com.normerio.services.RestaurantService
import com.normerio.services.RestaurantServiceImpl
import com.normerio.services.TokenProvider
import com.normerio.services.TokenServiceImpl
import com.normerio.services.UpdateManager
import com.normerio.services.UpdateManagerImpl
import com.normerio.services.braze.BrazeDeeplinkManager
import com.normerio.services.braze.BrazeDeeplinkManagerImpl
import com.normerio.services.braze.BrazeService
import com.normerio.services.braze.BrazeServiceImpl
import com.normerio.services.logger.LoggerService
import com.normerio.services.radar.MockTracker
import utils.DestinationMapper
import com.normerio.services.radar.RadarService
import com.normerio.services.radar.RadarServiceImpl
import com.normerio.services.radar.RealTracker
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import res.ResourceBooleans
import retrofit2.Retrofit

/**
 * Each definition here has its type inferred from the constructed class, so callers must ask for
 * the concrete class; none is bound to an interface.
 */
val dataModule = module {
    // Registers the existing NormerioSharedPrefs object itself rather than constructing a new
    // instance.
    single { NormerioSharedPrefs }
    // The argument is resolved from the constructor's parameter type, like every bare get() in
    // these modules.
    single { NormerioEncrypted(get()) }
    single { MockTracker(get()) }
    single { DestinationMapper() }
    single { RealTracker(get()) }
    single { FileExtractor(get()) }
}

val networkModule = module {
    // get<Application>() only succeeds when Koin was started with androidContext given the
    // Application instance.
    single<NetworkMonitorService> { NetworkMonitorImpl(get<Application>()) }
    // The explicit get<UuidProvider>() resolves the single backed by the "uuid_prefs" file
    // registered further down.
    single<OloAuthInterceptor> { OloAuthInterceptor(get(), get<UuidProvider>()) }
    single<AuthInterceptor> { AuthInterceptor(get(), get()) }
    // The TokenProvider here is the TokenServiceImpl single registered near the end of this
    // module.
    single<LoyaltyAuthInterceptor> { LoyaltyAuthInterceptor(get<TokenProvider>(), get<UuidProvider>()) }
    single<MessagingHubInterceptor> { MessagingHubInterceptor(get()) }
    single<AuthIOExceptionInterceptor> { AuthIOExceptionInterceptor(get<LoggerService>()) }
    single<BrazeAuthInterceptor> { BrazeAuthInterceptor(get()) }

    // A factory builds a new LoggerInterceptor on every lookup, so each named OkHttpClient below
    // receives its own instance rather than a shared one.
    factory<LoggerInterceptor> { LoggerInterceptor(get<LoggerService>()) }

    // Every OkHttpClient is registered under a qualifier. In Koin an unqualified
    // get<OkHttpClient>() does not match named definitions, so each lookup must name one of these.
    single<OkHttpClient>(named(OkHttpClients.Basic)) { provideBasicOkHttpClient() }
    // Among the five service clients, only Olo adds the AuthIOExceptionInterceptor; the other four
    // take just their auth or hub interceptor plus a logger.
    single<OkHttpClient>(named(OkHttpClients.Olo)) {
        val basic = get<OkHttpClient>(named(OkHttpClients.Basic))
        provideOloOkHttpClient(
            basicOkHttpClient = basic,
            oloAuthInterceptor = get(),
            loggerInterceptor = get(),
            ioExceptionInterceptor = get()
        )
    }
    // Loyalty requests carry LoyaltyAuthInterceptor, which combines a TokenProvider token source
    // with the UuidProvider.
    single<OkHttpClient>(named(OkHttpClients.Loyalty)) {
        val basic = get<OkHttpClient>(named(OkHttpClients.Basic))
        provideLoyaltyOkHttpClient(
            basicOkHttpClient = basic,
            loyaltyAuthInterceptor = get(),
            loggerInterceptor = get()
        )
    }
    single<OkHttpClient>(named(OkHttpClients.LoyaltyMessaging)) {
        val basic = get<OkHttpClient>(named(OkHttpClients.Basic))
        provideMessagingHubOkHttpClient(
            basicOkHttpClient = basic,
            messagingHubInterceptor = get(),
            loggerInterceptor = get(),
        )
    }
    single<OkHttpClient>(named(OkHttpClients.Braze)) {
        val basic = get<OkHttpClient>(named(OkHttpClients.Basic))
        provideBrazeOkHttpClient(
            basicOkHttpClient = basic,
            loggerInterceptor = get(),
            brazeAuthInterceptor = get()
        )
    }
    // Authentication traffic goes through AuthInterceptor, whose two constructor arguments are
    // resolved by type.
    single<OkHttpClient>(named(OkHttpClients.Authentication)) {
        val basic = get<OkHttpClient>(named(OkHttpClients.Basic))
        providerAuthOkHttpClient(
            basicOkHttpClient = basic,
            loggerInterceptor = get(),
            authInterceptor = get()
        )
    }

    // One Moshi instance is shared by all five Retrofits, so adapters added in provideMoshi affect
    // every service.
    single<Moshi> { provideMoshi() }
    // environmentRepository resolves to EnvironmentRepositoryImpl, which reads the
    // "dev_options_prefs" file defined later; lazy resolution makes that forward reference work.
    single<Retrofit>(named(Retrofits.Olo)) {
        val moshi: Moshi = get()
        val oloOkHttpClient: OkHttpClient = get(named(OkHttpClients.Olo))
        provideOloRetrofit(
            moshi = moshi,
            oloOkHttpClient = oloOkHttpClient,
            environmentRepository = get()
        )
    }
    // The trailing get() is resolved from the third parameter type of provideLoyaltyRetrofit, and
    // likewise for the next three Retrofits.
    single<Retrofit>(named(Retrofits.Loyalty)) {
        val moshi: Moshi = get()
        val loyaltyOkHttpClient: OkHttpClient = get(named(OkHttpClients.Loyalty))
        provideLoyaltyRetrofit(moshi, loyaltyOkHttpClient, get())
    }
    single<Retrofit>(named(Retrofits.LoyaltyMessaging)) {
        val moshi: Moshi = get()
        val loyaltyMessagingOkHttpClient: OkHttpClient = get(named(OkHttpClients.LoyaltyMessaging))
        provideMessagingHubRetrofit(moshi, loyaltyMessagingOkHttpClient, get())
    }
    single<Retrofit>(named(Retrofits.Braze)) {
        val moshi: Moshi = get()
        val brazeOkHttpClient: OkHttpClient = get(named(OkHttpClients.Braze))
        provideBrazeRetrofit(moshi, brazeOkHttpClient, get())
    }
    single<Retrofit>(named(Retrofits.Authentication)) {
        val moshi: Moshi = get()
        val authenticationOkHttpClient: OkHttpClient = get(named(OkHttpClients.Authentication))
        providerAuthRetrofit(moshi, authenticationOkHttpClient, get())
    }

    // Each ApiClient names the Retrofit of its own service. No Retrofit is registered without a
    // qualifier, so a missing name fails at resolution, and a wrong name pairs the client with
    // another service's interceptors.
    single<OloApiClient> { provideOloApiClient(oloRetrofit = get(named(Retrofits.Olo))) }
    single<LoyaltyApiClient> {
        provideLoyaltyApiClient(loyaltyRetrofit = get(named(Retrofits.Loyalty)))
    }
    single<MessagingHubClient> {
        provideMessagingHubClient(messagingRetrofit = get(named(Retrofits.LoyaltyMessaging)))
    }
    single<BrazeApiClient> { provideBrazeApiClient(brazeRetrofit = get(named(Retrofits.Braze))) }
    single<AuthApiClient> {
        providerAuthApiClient(
            authRetrofit = get(named(Retrofits.Authentication))
        )
    }

    // Repositories are singles, so any state they keep lives for the whole Koin container.
    single<RestaurantRepo> { RestaurantRepo(get()) }
    single<ProductsRepo> { ProductsRepo(get()) }
    single<MenuRepo> { MenuRepo(get()) }
    single<BasketRepo> { BasketRepo(get(), get(), get()) }
    single<PaymentRepo> { PaymentRepo(get()) }
    // DeliveryAddressRepo takes no dependencies, so it is built without any lookup.
    single<DeliveryAddressRepo> {
        DeliveryAddressRepo()
    }
    single<OloAuthorizationRepo> { OloAuthorizationRepo(get()) }

    single<LoyaltyRepo> { LoyaltyRepo(get(), get(), get()) }
    single<BrazeRepo> { BrazeRepo(get()) }

    single<AuthRepo> { AuthRepo(get()) }

    single<OpenTableRepo> {
        OpenTableRepo(get())
    }

    // This reads the Environment-qualified prefs instead of the IDS ones, keeping environment
    // settings apart from stored ids.
    single<EnvironmentRepository> {
        val prefs = get<SharedPreferences>(named(KoinNamedSharedPreferences.Environment))
        EnvironmentRepositoryImpl(prefs, get<Application>())
    }

    // The two implementations share the ReservationRepo type and differ only by these string
    // qualifiers. dynamicModule looks them up by the same literals, so renaming one side alone
    // breaks resolution.
    single<ReservationRepo>(named("reservation")) {
        ReservationRepoImpl(get())
    }

    single<ReservationRepo>(named("reservationTMS")) {
        ReservationRepoTMSImpl(get())
    }

    // BrazeServiceImpl receives three dependencies resolved by constructor type.
    single<BrazeService> { BrazeServiceImpl(get(), get(), get()) }

    single<OloAuthorizationService> { OloAuthorizationServiceImpl(get()) }
    single<ServiceDataHelper> {
        ServiceDataHelper()
    }
    single<MenuHelper> { MenuHelper() }

    single<NormerioUserAuthService> {
        NormerioUserAuthServiceImpl(get(), get())
    }

    single<RestaurantService> { RestaurantServiceImpl(get(), get()) }

    single<PlacesService> { PlacesServiceImpl() }
    single<CurrentLocationService> { CurrentLocationServiceImpl(get()) }
    single<FirebaseService> { FirebaseServiceImpl(get()) }
    single<AuthService> { AuthServiceImpl(get(), get(), get()) }
    single<DeliveryAddressService> { DeliveryAddressServiceImpl() }
    single<MenuService> {
        MenuServiceImpl(get(), get())
    }
    single<ProductService> { ProductsServiceImpl(get()) }
    single<PaymentService> { PaymentServiceImpl(get()) }
    single<LoyaltyService> { LoyaltyServiceImpl(get()) }
    single<RadarService> { RadarServiceImpl(get(), get(), get()) }
    single<OpenTableService> { OpenTableServiceImpl(get()) }
    // LoggerService is also injected into AuthIOExceptionInterceptor and every LoggerInterceptor
    // above, so it is created the first time any of those is built.
    single<LoggerService> { LoggerService(get(), get()) }

    // Each get() follows the matching constructor parameter type, so a new parameter needs another
    // get() here. A parameter typed OkHttpClient, Retrofit or SharedPreferences would need an
    // explicit named qualifier.
    single<BasketManager> {
        BasketManagerImpl(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<UpdateManager> {
        UpdateManagerImpl(
            get(),
            get()
        )
    }
    single<BrazeManager> { BrazeManagerImpl(get(), get(), get()) }
    // ReservationManagerImpl takes one dependency resolved by type.
    single<ReservationManager> { ReservationManagerImpl(get()) }

    single<OpenTableManager> { OpenTableManagerImpl(get()) }
    single<DorveToManager> { DorveToManagerImpl(get()) }
    // TokenManagerImpl has no constructor dependencies.
    single<TokenManager> { TokenManagerImpl() }

    single<Auth0Service> { Auth0ServiceImpl(get()) }
    // TokenServiceImpl is the TokenProvider that LoyaltyAuthInterceptor asks for explicitly.
    single<TokenProvider> { TokenServiceImpl(get()) } bind TokenProvider::class
    // "uuid_prefs" opened in MODE_PRIVATE is readable only by this app and feeds UuidProvider.
    // Like the Environment file, it is registered under a qualifier, so SharedPreferences is never
    // injected unnamed.
    single<SharedPreferences>(named(KoinNamedSharedPreferences.IDS)) {
        androidContext().getSharedPreferences("uuid_prefs", Context.MODE_PRIVATE)
    }
    single<UuidProvider> {
        val prefs = get<SharedPreferences>(named(KoinNamedSharedPreferences.IDS))
        UuidProviderImpl(prefs)
    }
    // The same file backs EnvironmentRepositoryImpl; Koin caches this single, so
    // getSharedPreferences runs once per container.
    single<SharedPreferences>(named(KoinNamedSharedPreferences.Environment)) {
        androidContext().getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE)
    }
    // ForceCrashLogicImpl takes one dependency resolved by type.
    single<ForceCrashLogic> { ForceCrashLogicImpl(get()) }
    single<DispatcherProvider> { DispatcherProviderImpl() }
    // A single here gives one ApplicationScope for the container's lifetime, shared by everything
    // that injects it.
    single { ApplicationScope(get()) }
    single<BrazeDeeplinkManager> { BrazeDeeplinkManagerImpl() }
    // One instance serves those who ask for AnalyticsManager and for NativeAuthAnalyticsManager.
    single { NativeAuthAnalyticsManager(get(), get(), get(), get(), get()) } bind AnalyticsManager::class
}

/**
 * Both ReservationRepo definitions in networkModule are qualified, so an unqualified
 * ReservationRepo lookup finds only this one, and only when this module is loaded alongside
 * networkModule.
 */
val dynamicModule = module {
    // Picks the reservation implementation from a boolean resource flag
    single<ReservationRepo> {
        // Because the definition is a single, the resource is read once, on first resolution. For
        // example, true returns the "reservationTMS" single (ReservationRepoTMSImpl), and false
        // returns the "reservation" single (ReservationRepoImpl).
        val isTmsTesting = androidContext().resources.getBoolean(ResourceBooleans.reservationTmsEnabled)
        if (isTmsTesting)
            get(qualifier = named("reservationTMS"))
        else
            get(qualifier = named("reservation"))
    }
}
