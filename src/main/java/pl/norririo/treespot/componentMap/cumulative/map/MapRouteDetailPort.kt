/*
 * Callbacks the host activity offers the route detail fragment, including location following.
 */
package pl.norririo.treespot.componentMap.cumulative.map

interface MapRouteDetailPort {

    fun deselectTrip()

    fun followUserLocation()

    fun stopFollowingUserLocation()

    fun stopNavigation()
}
