package pl.norririo.treespot.guideRepository.trip

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow

/**
 * Trips of the "item" table with their rows of "segment", whose points are
 * "latitude,longitude,elevation" joined by ";".
 */
internal class SqlTripRepository : TreespotRepository<SqlTripRepository.SegmentRow>(SegmentConverter()), TripRepository {

    internal class SegmentRow(val tripId: Int, val tripName: String, val segment: MapSegment)

    private class PointRow(
        override val id: Int,
        override val segmentId: Int,
        override val latitude: Double,
        override val longitude: Double,
        override val elevation: Double
    ) : MapPoint {
        override val zoom: Int get() = 1
    }

    private class SegmentConverter : Converter<SegmentRow>() {
        override fun convert(reader: PrimitivesReader): SegmentRow {
            val id = reader.getInt("segment.id")
            val points = reader.getString("segment.points").split(";").mapIndexed { index, point ->
                val (latitude, longitude, elevation) = point.split(",").map(String::toDouble)
                PointRow(index, id, latitude, longitude, elevation)
            }
            return SegmentRow(reader.getInt("item.id"), reader.getString("item.name"), DatabaseSegment(id, points))
        }
    }

    private class DatabaseSegment(override val id: Int, private val points: List<MapPoint>) : MapSegment {
        override fun getPoints() = points
        override fun getZoom() = 1
        override fun getFirstPoint() = points.first()
        override fun getLastPoint() = points.last()
        override fun intersectsCoordinateRegion() = true
        private val bounds = MapBounds.from(points)
        override fun getNorthEast() = bounds?.northEastLatLngAlt
        override fun getSouthWest() = bounds?.southWestLatLngAlt
    }

    private suspend fun getTrips(): List<Trip> = withContext(DispatcherProvider.IO) {
        simpleGetAndConvertItems(
            RawSql(
                "SELECT item.id AS \"item.id\", item.name AS \"item.name\", segment.id AS \"segment.id\", " +
                    "segment.points AS \"segment.points\" FROM segment " +
                    "JOIN item ON item.id = segment.trip_id ORDER BY item.id, segment.sequence",
                emptyList()
            )
        )
    }.groupBy { it.tripId }.map { (id, rows) -> Trip(ItemId(id), rows.first().tripName, rows.map { it.segment }) }

    override suspend fun getClickedTrips(position: LatLngAlt, zoom: Float): ClickedTrips {
        // A finger covers about 24 px; a pixel of the map is this many metres at the position.
        val reach = 24 * 2 * PI * LatLngAlt.EARTH_RADIUS_METERS * cos(Math.toRadians(position.latitude)) / (256 * 2.0.pow(zoom.toDouble()))
        return ClickedTrips(getTrips().filter { trip ->
            trip.segments.any { segment -> segment.getPoints().zipWithNext().any { (a, b) -> distance(position, a, b) <= reach } }
        })
    }

    /**
     * Metres from the position to the line between a and b, on a local flat projection.
     */
    private fun distance(position: LatLngAlt, a: LatLngAlt, b: LatLngAlt): Double {
        val metresPerDegree = PI * LatLngAlt.EARTH_RADIUS_METERS / 180
        val scale = cos(Math.toRadians(position.latitude))
        fun x(point: LatLngAlt) = (point.longitude - position.longitude) * metresPerDegree * scale
        fun y(point: LatLngAlt) = (point.latitude - position.latitude) * metresPerDegree
        val (ax, ay, bx, by) = listOf(x(a), y(a), x(b), y(b))
        val length = (bx - ax).pow(2) + (by - ay).pow(2)
        val t = if (length == 0.0) 0.0 else (-(ax * (bx - ax) + ay * (by - ay)) / length).coerceIn(0.0, 1.0)
        return Math.hypot(ax + t * (bx - ax), ay + t * (by - ay))
    }
}
