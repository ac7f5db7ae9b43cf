/*
 * Puts the IO dispatcher behind an interface instead of fixing it in place.
 */
package com.normerio.infrastructure.coroutine

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val io: CoroutineDispatcher
}
