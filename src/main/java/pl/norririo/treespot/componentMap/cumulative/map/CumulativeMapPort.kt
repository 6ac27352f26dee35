/*
 * Declares what the cumulative map asks its host to do: open the AR view, select a place, open the
 * filter, handle empty taps, set a navigation end point.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId

interface CumulativeMapPort {
    fun openArView()
    fun selectPlace(placeId: ItemId)
    fun openPoiFilter()
    fun onEmptyPlaceInMapClicked()
    fun selectEndNavigationPoint(latLng: LatLngAlt)
    val policy: CumulativeMapPolicy
}
