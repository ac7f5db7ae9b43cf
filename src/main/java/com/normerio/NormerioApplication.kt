package com.normerio

import android.app.Application
import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.di.dataModule
import com.normerio.infrastructure.di.dynamicModule
import com.normerio.infrastructure.di.networkModule
import com.normerio.infrastructure.di.viewModelModule
import com.normerio.services.FirebaseService
import com.normerio.services.braze.BrazeService
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** Starts Koin, then Braze and the remote config fetch. */
class NormerioApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@NormerioApplication)
            modules(dataModule, networkModule, dynamicModule, viewModelModule)
        }
        get<BrazeService>().initializeBraze()
        val firebaseService = get<FirebaseService>()
        get<ApplicationScope>().get().launch { firebaseService.fetchFirebaseConfiguration() }
    }

    // Called only in emulated processes (Robolectric), where each test starts a new Application.
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
