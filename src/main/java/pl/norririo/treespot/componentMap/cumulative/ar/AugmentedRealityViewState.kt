/*
 * Holds the places list that the AR fragment renders.
 */
package pl.norririo.treespot.componentMap.cumulative.ar

data class AugmentedRealityViewState(
    val pois: List<PlacePOI>
)
