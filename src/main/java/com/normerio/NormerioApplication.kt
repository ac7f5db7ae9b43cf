package com.normerio

import android.app.Application
import com.normerio.infrastructure.di.dataModule
import com.normerio.infrastructure.di.dynamicModule
import com.normerio.infrastructure.di.networkModule
import com.normerio.infrastructure.di.viewModelModule
import com.normerio.services.braze.BrazeService
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** Starts Koin, then Braze; the remote config is fetched when MainActivity initializes its view model. */
class NormerioApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@NormerioApplication)
            modules(dataModule, networkModule, dynamicModule, viewModelModule)
        }
        get<BrazeService>().initializeBraze()
    }

    // Called only in emulated processes (Robolectric), where each test starts a new Application.
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
