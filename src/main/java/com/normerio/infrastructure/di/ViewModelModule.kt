package com.normerio.infrastructure.di

import org.koin.dsl.module

/** The view models that `by viewModel()` and `activityViewModel()` ask for. */
val viewModelModule = module {
}
