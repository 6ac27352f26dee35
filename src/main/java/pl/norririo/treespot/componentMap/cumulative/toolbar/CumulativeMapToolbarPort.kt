package pl.norririo.treespot.componentMap.cumulative.toolbar

/**
 * What the map's toolbar asks of its screen.
 */
interface CumulativeMapToolbarPort {
    fun openNavigation()
}
