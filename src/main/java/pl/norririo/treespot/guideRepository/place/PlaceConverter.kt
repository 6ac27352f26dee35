/*
 * Maps one item row to a Place, composing a one-line address and deriving whether the place has a
 * position.
 */
package pl.norririo.treespot.guideRepository.place

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * A place from the item columns that ItemSqlBuilder selects. A place at 0,0 has no position.
 */
internal class PlaceConverter : Converter<Place>() {

    override fun convert(reader: PrimitivesReader): Place {
        val latitude = reader.getDouble("item.latitude")
        val longitude = reader.getDouble("item.longitude")
        // Postal code and city are joined by a space, with empty parts dropped. With street "S",
        // postal code "P" and city "C", the address is "S, P C"; with only "C" it is "C".
        val town = listOf(reader.getString("item.postal_code"), reader.getString("item.city")).filter { it.isNotEmpty() }
        // position is built even at 0,0, so callers check hasPosition instead. isRecommended holds
        // only when the column is exactly 1.
        return Place(
            id = ItemId(reader.getInt("item.id")),
            name = reader.getString("item.name"),
            address = (listOf(reader.getString("item.address")) + town.joinToString(" ")).filter { it.isNotEmpty() }.joinToString(", "),
            position = LatLngAlt(latitude, longitude, reader.getDouble("item.altitude")),
            hasPosition = latitude != 0.0 || longitude != 0.0,
            photoId = reader.getInt("item.photo_id"),
            weight = reader.getInt("item.weight"),
            isRecommended = reader.getInt("item.recommended") == 1,
        )
    }
}
