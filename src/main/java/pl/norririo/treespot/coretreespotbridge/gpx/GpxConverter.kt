/*
 * Parses a bundled GPX asset with a pull parser into route segments for one item. Tags are handled
 * in document order, and the loop carries the current segment id, its point list and the last
 * coordinates from event to event; a segment is stored when its track closes.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import android.content.Context
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * Reads the trails shipped in the assets as "gpx/<item id>.gpx": each track ("trk") is one
 * segment, its "number" the segment's id, and its points ("trkpt" with "ele") in order.
 */
object GpxConverter {

    private class GpxPoint(
        override val id: Int,
        override val segmentId: Int,
        override val latitude: Double,
        override val longitude: Double,
        override val elevation: Double
    ) : MapPoint {
        override val zoom: Int get() = 1
    }

    /**
     * An item without a GPX file has no segments.
     */
    fun loadSegmentsFromGpx(context: Context, itemId: Int): List<RouteSegment> {
        val file = "gpx/$itemId.gpx"
        // Checking the folder listing first makes a missing file give an empty list instead of
        // failing on open.
        if (context.assets.list("gpx")?.contains("$itemId.gpx") != true) return emptyList()
        return context.assets.open(file).use { input ->
            val parser = Xml.newPullParser().apply { setInput(input, null) }
            val segments = ArrayList<RouteSegment>()
            var segmentId = 0
            var points = ArrayList<MapPoint>()
            var latitude = 0.0
            var longitude = 0.0
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when {
                    // A track's number must come before its points, since each point copies the
                    // segment id current when it is read; a new trk starts a fresh list, and a
                    // point's id is its index in that list.
                    parser.eventType == XmlPullParser.START_TAG -> when (parser.name) {
                        "trk" -> points = ArrayList()
                        "number" -> segmentId = parser.nextText().trim().toInt()
                        "trkpt" -> {
                            // Coordinates are only kept here; the point is added when its ele tag
                            // is read, so a trkpt without ele adds no point.
                            latitude = parser.getAttributeValue(null, "lat").toDouble()
                            longitude = parser.getAttributeValue(null, "lon").toDouble()
                        }
                        "ele" -> points.add(GpxPoint(points.size, segmentId, latitude, longitude, parser.nextText().trim().toDouble()))
                    }
                    parser.eventType == XmlPullParser.END_TAG && parser.name == "trk" ->
                        segments.add(RouteSegment(segmentId, itemId, points))
                }
            }
            segments
        }
    }
}
