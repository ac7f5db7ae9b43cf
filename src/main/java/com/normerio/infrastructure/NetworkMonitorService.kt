package com.normerio.infrastructure

import kotlinx.coroutines.flow.StateFlow

interface NetworkMonitorService {
    /** Whether the device has a network with internet access, updated as networks come and go. */
    fun isNetworkConnected(): StateFlow<Boolean>
}
