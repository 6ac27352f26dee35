package pl.norririo.library.android_utils_library

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * A develop build is a debuggable one.
 */
fun Context.isDevelop(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
