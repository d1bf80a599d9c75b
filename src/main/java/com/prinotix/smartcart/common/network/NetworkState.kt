/*
 * Asks the system ConnectivityManager, through the app context, whether the active network is
 * connected.
 */
package com.prinotix.smartcart.common.network

import android.content.Context
import android.net.ConnectivityManager
import com.prinotix.smartcart.app.App

/**
 * True when the device has a connected network; requests are not attempted otherwise.
 */
@Suppress("DEPRECATION")
fun isInternetAvailable(): Boolean {
    val connectivityManager =
        App.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, activeNetworkInfo is null, and == true turns that null into false.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
