package com.normerio.infrastructure.di

import app.ui.feed.LoyaltyPointsAnimator
import com.normerio.MainViewModel
import com.normerio.ui.home.HomeViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import permission.PermissionViewModel
import sheet.RecentViewModel
import wineclubmodel.WineClubViewModel

val viewModelModule = module {
    // One instance: MainActivity's by viewModel(), the screens' activity view model and every
    // BaseAuthViewModel's by inject() all post to and observe the same shell.
    single { MainViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // One per screen that injects it: each keeps its own pulse animations.
    factory { LoyaltyPointsAnimator(get()) }
    viewModel { HomeViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { PermissionViewModel(get()) }
    viewModel { RecentViewModel(get(), get(), get(), get()) }
    viewModel { WineClubViewModel(get()) }
}
