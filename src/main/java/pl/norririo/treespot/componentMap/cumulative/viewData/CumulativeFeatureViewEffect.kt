/*
 * Declares the one-shot effect that asks the map to move to a position.
 */
package pl.norririo.treespot.componentMap.cumulative.viewData

import pl.norririo.library.latLngAlt.LatLngAlt

sealed class CumulativeFeatureViewEffect {
    class MoveToPosition(val position: LatLngAlt) : CumulativeFeatureViewEffect()
}
