/*
 * Draws a list of styled route segments as a single tile overlay on the map. draw skips the work
 * when the list equals the previous one. Otherwise it builds a style map keyed by segment id plus
 * a dashed brand-colored SegmentStyle, and hands both to a RouterStylist. executeDraw wraps the
 * segments and stylist in a RouterTileProvider, then swaps the old overlay for a new one inside
 * runOnMap. lastSegments is the only cache, and clear empties it.
 */
package pl.norririo.treespot.commonMap.drafstman

import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.commonMap.R
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.segment.StyledSegment

class SegmentDraftsman(private val mapView: ControlledMapView) {
    private var segmentsOverlay: TileOverlay? = null
    private var lastSegments = emptyList<StyledSegment>()

    fun draw(styledSegments: List<StyledSegment>) {
        // List equality compares element by element, so a freshly built but equal list still
        // counts as unchanged and no tiles are rebuilt.
        if (styledSegments == lastSegments) return
        lastSegments = styledSegments
        // If two segments share an id, associate keeps the styles of the later one.
        val stylesMap = styledSegments.associate { it.id to it.styles }
        val segmentColor = ColorValue.fromResource(R.color.brand_primary, mapView.resources)
        val segmentStyle = SegmentStyle(
            segmentColor,
            2F,
            LineType.DASHED,
        )
        val routerStylist = RouterStylist.PredefinedStylist(stylesMap, segmentStyle)
        executeDraw(styledSegments, routerStylist)

    }

    /**
     * StyledSegment lists reach this method as MapSegment lists. The provider and options are
     * built before the map callback, and only the overlay swap runs on the map.
     */
    private fun executeDraw(mapSegments: List<MapSegment>, stylist: RouterStylist) {
        val provider = RouterTileProvider(mapSegments, stylist)
        val tileOptions = TileOverlayOptions().apply { tileProvider(provider) }
        mapView.runOnMap {
            segmentsOverlay?.remove()
            segmentsOverlay?.clearTileCache()
            segmentsOverlay = it.addTileOverlay(tileOptions)
        }
    }

    fun clear() {
        mapView.runOnMap {
            segmentsOverlay?.remove()
            segmentsOverlay?.clearTileCache()
            // Resetting lastSegments makes the next draw rebuild the overlay even for the same
            // list as before.
            lastSegments = listOf()
        }
    }
}
