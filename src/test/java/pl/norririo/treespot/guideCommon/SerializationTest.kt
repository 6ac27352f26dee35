/*
 * Round-trips item modifiers and a location through kotlinx.serialization's default Json and
 * checks what comes back. The list mixes cases of the sealed ItemModifier, so the polymorphic
 * serializer must write each case's class name as its type and restore the same case. The narrower
 * Sort serializer and Location's own serializer are each checked separately.
 */
package pl.norririo.treespot.guideCommon

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.location.Location
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class SerializationTest {

    @Test
    fun modifiersAndLocationsSurviveARoundTrip() {
        val modifiers = listOf(
            ItemModifier.Category(listOf(Category.Child(4, "Trakt Królewski", CategoryType.PLACE, 904))),
            ItemModifier.Sort.Weight(false),
            ItemModifier.IntRangeParam(1, 1900, 1950),
            ItemModifier.Favourites,
            ItemModifier.Id(ItemId(7)),
            ItemModifier.Related.TripsRelatedToPlace(ItemId(1)),
            ItemModifier.Distance(LatLngAlt(52.2, 21.0, 100.0), 500.meters),
        )
        val serializer = ListSerializer(ItemModifier.serializer())
        val json = Json.encodeToString(serializer, modifiers)
        // The fully qualified class name must appear as a JSON string, which is the form the
        // sealed serializer uses to mark the subclass.
        assertTrue(json, json.contains("\"pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Weight\""))
        val decoded = Json.decodeFromString(serializer, json)
        // Every case except the last must compare equal after decoding; the Distance case is
        // checked by its radius and centre latitude instead.
        assertEquals(modifiers.dropLast(1), decoded.dropLast(1))
        val distance = decoded.last() as ItemModifier.Distance
        assertEquals(500.0 to 52.2, distance.radius.getInMeters() to distance.center.latitude)
        // the narrower serializers read what they wrote
        val sort = Json.encodeToString(ItemModifier.Sort.serializer(), ItemModifier.Sort.ModifyDate(true))
        assertEquals(ItemModifier.Sort.ModifyDate(true), Json.decodeFromString(ItemModifier.Sort.serializer(), sort))

        val location = Location(3, "Rynek", 250.meters, LatLngAlt(52.2497, 21.0122, 101.0))
        val back = Json.decodeFromString(Location.serializer(), Json.encodeToString(Location.serializer(), location))
        assertEquals(location.name to location.radius, back.name to back.radius)
        // Latitude, longitude and altitude must all come back unchanged, including the 101.0
        // altitude.
        assertEquals(listOf(52.2497, 21.0122, 101.0), back.position.let { listOf(it.latitude, it.longitude, it.altitude) })
        // A copy under another name still counts as the same location for equalsById.
        assertTrue(back.equalsById(location.copy(name = "inna nazwa")))
    }
}
