package com.normerio.infrastructure

import kotlinx.coroutines.flow.StateFlow

/**
 * Tells whether the device has a network connection.
 */
interface NetworkMonitorService {
    val isNetworkConnected: StateFlow<Boolean>
}
