/*
 * A serializable place with an id, a name, a radius and a position, where the radius and position
 * go through the named custom serializers and two Location values count as the same entity when
 * their ids match.
 */
package pl.norririo.treespot.guideCommon.location

import kotlinx.serialization.Serializable
import pl.norririo.framework.core.serialization.DistanceSerializer
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

@Serializable
data class Location(
    val id: Int,
    override val name: String,
    @Serializable(with = DistanceSerializer::class)
    val radius: Distance,
    @Serializable(LatLngAltSerializer::class)
    override val position: LatLngAlt
) : Positionable, Named, IdentifiableEntity {
    override fun equalsById(other: IdentifiableEntity): Boolean {
        // The safe cast gives null for any argument that is not a Location, and null never equals
        // the Int id, so such arguments always give false.
        return (other as? Location)?.id == id
    }
}
