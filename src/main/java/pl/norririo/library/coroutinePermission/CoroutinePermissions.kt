package pl.norririo.library.coroutinePermission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import pl.norririo.framework.core.init.Core

/**
 * The app's runtime permissions, as far as the location providers need them.
 */
class CoroutinePermissions(private val context: Context) {

    fun hasLocationPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Whether the location may be read. Asking the user is the screens' part (they hold the
     * activity), so this only answers from what was granted.
     */
    suspend fun requestLocation(): Boolean = hasLocationPermission()

    companion object {
        val instance: CoroutinePermissions by lazy { CoroutinePermissions(Core.appContext) }
    }
}
