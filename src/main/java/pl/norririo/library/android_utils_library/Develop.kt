package pl.norririo.library.android_utils_library

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * A develop build is a debuggable one.
 */
fun Context.isDevelop(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/**
 * Whether the active network is Wi-Fi.
 */
@Suppress("DEPRECATION")
fun Context.isConnectedViaWiFi(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager).activeNetworkInfo
        ?.let { it.isConnected && it.type == android.net.ConnectivityManager.TYPE_WIFI } == true
