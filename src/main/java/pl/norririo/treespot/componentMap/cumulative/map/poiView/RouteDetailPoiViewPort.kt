/*
 * Callbacks that RouteDetailPoiView sends to its hosting context, each with a place id.
 */
package pl.norririo.treespot.componentMap.cumulative.map.poiView

import pl.norririo.treespot.guideCommon.item.ItemId

interface RouteDetailPoiViewPort {
    fun selectPlace(placeId: ItemId)
    fun moveToPlace(placeId: ItemId)
}
