package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.latLngAlt.LatLngAlt

interface Positionable {
    val position: LatLngAlt
}

/**
 * Something with an address that may have no known position.
 */
interface Placementable : Positionable {
    val hasPosition: Boolean
    val address: String
}
