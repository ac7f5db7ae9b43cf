/*
 * Provides Dispatchers.IO, the shared pool meant for blocking work, as io.
 */
package com.normerio.infrastructure.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DispatcherProviderImpl : DispatcherProvider {
    override val io: CoroutineDispatcher = Dispatchers.IO
}
