/*
 * Keeps a StateFlow of whether the device is online. It is seeded at construction from the active
 * network's internet capability. Callbacks on the default network then set it true or false, and
 * they stay registered for as long as the monitor lives.
 */
package com.normerio.infrastructure

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the default network for as long as the application runs.
 */
class NetworkMonitorImpl(application: Application) : NetworkMonitorService {
    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The seed is false when there is no active network or its capabilities come back null.
     */
    private val connected = MutableStateFlow(
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    )

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connected.value = true
            }

            // Losing the default network reads as offline until onAvailable reports a network
            // again.
            override fun onLost(network: Network) {
                connected.value = false
            }
        })
    }

    /**
     * The same flow is returned to every caller.
     */
    override fun isNetworkConnected(): StateFlow<Boolean> = connected
}
