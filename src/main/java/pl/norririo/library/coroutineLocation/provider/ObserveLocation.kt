/*
 * Wraps LocationManager updates in a callback flow launched on the main dispatcher. Each fix is
 * cached in lastCachedLocation before the callback gets it. The second overload takes the scope as
 * a parameter and delegates.
 */
package pl.norririo.library.coroutineLocation.provider

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import pl.norririo.framework.core.init.Core
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions

/**
 * Reports the device's locations at the request's interval until the scope ends; without the
 * permission, or with every provider off, it reports that once and stops.
 */
@SuppressLint("MissingPermission")
fun CoroutineScope.observeLocation(
    request: LocationRequest,
    coroutinePermissions: CoroutinePermissions,
    onState: (LocationState) -> Unit
): Job = launch(Dispatchers.Main) {
    // Permission is checked once, at launch.
    if (!coroutinePermissions.hasLocationPermission()) return@launch onState(LocationState.NoPermission)
    val manager = Core.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Only providers enabled at launch are used.
    val providers = manager.getProviders(true)
    if (providers.isEmpty()) return@launch onState(LocationState.LocationDisabled)
    callbackFlow {
        // trySend does not suspend, so the plain listener callback can call it.
        val listener = LocationListener { trySend(it) }
        // Each provider gets the fastest interval as its minimum time and 0 m as its minimum
        // distance, so fixes from several providers interleave.
        providers.forEach { manager.requestLocationUpdates(it, request.fastestInterval, 0f, listener, Looper.getMainLooper()) }
        // Keeps the flow open until the collecting job is cancelled, then removes the listener
        // from every provider.
        awaitClose { manager.removeUpdates(listener) }
    }.collect { location ->
        LocationState.Success(location).also { lastCachedLocation = it }.let(onState)
    }
}

/**
 * The same, for as long as the owner's scope lasts.
 */
@JvmName("observeLocationOf")
fun observeLocation(
    lifecycleOwner: CoroutineScope,
    request: LocationRequest,
    coroutinePermissions: CoroutinePermissions,
    onState: (LocationState) -> Unit
): Job = lifecycleOwner.observeLocation(request, coroutinePermissions, onState)
