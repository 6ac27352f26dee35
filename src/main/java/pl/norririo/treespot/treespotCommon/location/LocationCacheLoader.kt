package pl.norririo.treespot.treespotCommon.location

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.provider.lastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions

/**
 * Fills the location cache that lists read their distances from, when it holds no location yet.
 */
object LocationCacheLoader {
    fun loadIfNotCached() {
        if (lastCachedLocation is LocationState.Success) return
        GlobalScope.launch { CoroutinePermissions.instance.getLastLocation() }
    }
}
