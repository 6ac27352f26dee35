package pl.norririo.library.android_utils_library

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the address in the device's browser.
 */
fun Context.openBrowser(url: String) =
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

/**
 * The address without its http:// or https:// scheme, so both forms compare equal.
 */
fun String.removeHTTPandHTTPS(): String = removePrefix("https://").removePrefix("http://")
