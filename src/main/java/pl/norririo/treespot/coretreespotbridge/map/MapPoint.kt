/*
 * Describes a map point identified by id, with altitude mirroring elevation, and builds one from
 * any LatLngAlt.
 */
package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt

interface MapPoint : IdentifiableEntity, LatLngAlt {
    /**
     * Matches by id alone, ignoring coordinates.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return other is MapPoint && this.id == other.id
    }

    override val altitude: Double get() = elevation

    val elevation: Double
    val zoom: Int
    val segmentId: Int
    val id: Int

    companion object {
        /**
         * Copies coordinates once and fixes zoom, segmentId and id at 1, so all points built here
         * equalsById each other.
         */
        fun from(point: LatLngAlt): MapPoint {
            return object : MapPoint {
                override val elevation: Double = point.altitude
                override val zoom: Int = 1
                override val segmentId: Int = 1
                override val id: Int = 1
                override val latitude: Double = point.latitude
                override val longitude: Double = point.longitude
            }
        }
    }
}
