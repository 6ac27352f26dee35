/*
 * Holds what the cumulative map draws: points of interest, styled route segments and an optional
 * selected route with navigation endpoints.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.guideCommon.segment.StyledSegment

/**
 * Every field defaults to empty or null, so a bare constructor gives a blank map and copy()
 * changes one part.
 */
data class CumulativeMapViewState(
    val pois: List<Poi> = emptyList(),
    val segments: List<StyledSegment> = emptyList(),
    val selectedTrip: MapRoute? = null,
    val navigationStartPoint: LatLngAlt? = null,
    val navigationEndPoint: LatLngAlt? = null
)
