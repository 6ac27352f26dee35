package pl.norririo.library.coroutineLocation.provider

import android.content.Context
import android.location.LocationManager
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.init.Core
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.coroutineLocation.state.LocationState

/**
 * The newest location that any provider of the device knows, without waiting for a new fix; it
 * becomes the cached location.
 */
@Suppress("MissingPermission")
suspend fun CoroutinePermissions.getLastLocation(): LocationState = withContext(DispatcherProvider.IO) {
    if (!hasLocationPermission()) return@withContext LocationState.NoPermission
    val manager = Core.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val newest = manager.getProviders(true)
        .mapNotNull { manager.getLastKnownLocation(it) }
        .maxByOrNull { it.time }
    (newest?.let { LocationState.Success(it) } ?: LocationState.NoLocation).also { lastCachedLocation = it }
}
