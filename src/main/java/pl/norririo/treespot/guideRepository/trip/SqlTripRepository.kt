/*
 * Reads trips from the database and serves them to the map. A trip is an item whose type has a GPX
 * track, and its segments are loaded from GPX data by the item's id. getTrips builds the item
 * query through the modifier handler and runs it on the IO dispatcher. getStyledSegments turns
 * every segment of those trips into a StyledSegment that the injected decorator styles against its
 * trip. getClickedTrips takes all trips unfiltered and keeps those with any segment that passes
 * within a finger's reach of a tapped position.
 */
package pl.norririo.treespot.guideRepository.trip

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.gpx.GpxConverter
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow

/**
 * Trips are the items whose type has a GPX track; their segments come from the shipped GPX files.
 */
internal class SqlTripRepository(private val decorator: StyledSegmentDecorator) :
    TreespotRepository<Trip>(TripConverter()), TripRepository {

    private class TripConverter : Converter<Trip>() {
        override fun convert(reader: PrimitivesReader): Trip {
            val id = reader.getInt("item.id")
            // The GPX segments are loaded while each row is converted, so reading n trips means n
            // GPX loads keyed by the row's item id.
            return Trip(ItemId(id), reader.getString("item.name"), GpxConverter.loadSegmentsFromGpx(TreespotApplication.application, id),
                reader.getInt("item.photo_id"))
        }
    }

    private suspend fun getTrips(modifiers: List<ItemModifier>): List<Trip> = withContext(DispatcherProvider.IO) {
        var sql: RawSql? = null
        // The handler gets a factory for the base query (GPX types only, simple columns) and a
        // callback that receives the finished SQL. The !! on the next line depends on handle
        // calling that callback before it returns; if it does not, a NullPointerException is
        // thrown.
        SqlItemModifierHandler({ ItemSqlBuilder().filterByType { it.hasGpx }.withSimple() }, { sql = it }).handle(modifiers)
        simpleGetAndConvertItems(sql!!)
    }

    /**
     * The cast needs each segment id to be an Int, or it throws ClassCastException; the decorator
     * styles each new segment in place.
     */
    override suspend fun getStyledSegments(modifiers: List<ItemModifier>): List<StyledSegment> =
        getTrips(modifiers).flatMap { trip ->
            trip.segments.map { segment ->
                StyledSegment(SegmentIdentifier.from(segment.id), segment, SegmentAttribute.createEmpty(segment.id as Int), emptyList())
                    .also { decorator.decorate(it, trip, emptyList()) }
            }
        }

    /**
     * If the radius is 6371 km, the equator at zoom 15 gives 24 × 40,030 km / 8,388,608 ≈ 115 m of
     * reach; at latitude 60 the cosine halves it to about 57 m.
     */
    override suspend fun getClickedTrips(position: LatLngAlt, zoom: Float): ClickedTrips {
        // A finger covers about 24 px; a pixel of the map is this many metres at the position.
        val reach = 24 * 2 * PI * LatLngAlt.EARTH_RADIUS_METERS * cos(Math.toRadians(position.latitude)) / (256 * 2.0.pow(zoom.toDouble()))
        // Consecutive points form the pieces tested, so a segment with fewer than two points has
        // no pairs and never matches.
        return ClickedTrips(getTrips(emptyList()).filter { trip ->
            trip.segments.any { segment -> segment.getPoints().zipWithNext().any { (a, b) -> distance(position, a, b) <= reach } }
        })
    }

    /**
     * Metres from the position to the line between a and b, on a local flat projection.
     */
    private fun distance(position: LatLngAlt, a: LatLngAlt, b: LatLngAlt): Double {
        // Metres per degree of latitude; longitude degrees are shrunk by the cosine of the
        // position's latitude, and both axes are measured from the position, so it is the origin.
        val metresPerDegree = PI * LatLngAlt.EARTH_RADIUS_METERS / 180
        val scale = cos(Math.toRadians(position.latitude))
        fun x(point: LatLngAlt) = (point.longitude - position.longitude) * metresPerDegree * scale
        fun y(point: LatLngAlt) = (point.latitude - position.latitude) * metresPerDegree
        val (ax, ay, bx, by) = listOf(x(a), y(a), x(b), y(b))
        val length = (bx - ax).pow(2) + (by - ay).pow(2)
        // t is where the origin projects onto a→b, clamped to 0..1 to stay on the piece; a
        // zero-length piece measures to a. For example, with a = (-10, 5) and b = (10, 5), t = 200
        // / 400 = 0.5, the nearest point is (0, 5) and the distance is 5 m.
        val t = if (length == 0.0) 0.0 else (-(ax * (bx - ax) + ay * (by - ay)) / length).coerceIn(0.0, 1.0)
        return Math.hypot(ax + t * (bx - ax), ay + t * (by - ay))
    }
}
