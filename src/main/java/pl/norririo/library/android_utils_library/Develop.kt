package pl.norririo.library.android_utils_library

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager

/**
 * A develop build is a debuggable one.
 */
fun Context.isDevelop(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/**
 * Whether the active network is Wi-Fi.
 */
@Suppress("DEPRECATION")
fun Context.isConnectedViaWiFi(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        ?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true
