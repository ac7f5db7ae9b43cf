package com.normerio.infrastructure.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * A scope that lives as long as the application. A failing child does not cancel the others.
 */
class ApplicationScope(dispatcherProvider: DispatcherProvider) {
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    fun get(): CoroutineScope = scope
}
