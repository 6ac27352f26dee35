/*
 * Suspending source of a single MapRoute that returns either the route or an HttpRouteFinder error
 * as a Result.
 */
package pl.norririo.treespot.componentMap.mapRoute

import com.github.michaelbull.result.Result
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder

interface MapRouteProvider {
    suspend fun load(): Result<MapRoute, HttpRouteFinder.Error>
}
