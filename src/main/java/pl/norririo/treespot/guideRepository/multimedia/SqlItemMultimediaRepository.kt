/*
 * Loads multimedia rows on the IO dispatcher and converts each row into one ItemMultimedia
 * variant. The lookup by item builds its query and hands it to the raw-SQL lookup.
 */
package pl.norririo.treespot.guideRepository.multimedia

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * Rows of "multimedia" by their type: "sound", "oldphoto", anything else an image.
 */
internal class SqlItemMultimediaRepository :
    TreespotRepository<ItemMultimedia>(MultimediaConverter()), ItemMultimediaRepository {

    /**
     * Reads columns under their dotted table-qualified names, so any query fed in must select them
     * under those names.
     */
    private class MultimediaConverter : Converter<ItemMultimedia>() {
        override fun convert(reader: PrimitivesReader): ItemMultimedia {
            val id = reader.getString("multimedia.id")
            val itemId = ItemId(reader.getInt("multimedia.item_id"))
            val title = reader.getString("multimedia.title")
            val role = reader.getNullableString("multimedia.role")
            // Builds a position from three columns sharing a prefix, so position("user") reads
            // user_latitude, user_longitude and user_altitude.
            fun position(prefix: String) = LatLngAlt(
                reader.getDouble("multimedia.${prefix}_latitude"),
                reader.getDouble("multimedia.${prefix}_longitude"),
                reader.getDouble("multimedia.${prefix}_altitude"),
            )
            // Only old photos read positions and related_id; any type other than the two named
            // falls back to an image.
            return when (reader.getString("multimedia.type")) {
                "sound" -> ItemMultimedia.Sound(id, itemId, title, role)
                "oldphoto" -> ItemMultimedia.ScaledPhoto.Oldphoto(id, itemId, title, role, position("user"),
                    position("target"), reader.getNullableString("multimedia.related_id"))
                else -> ItemMultimedia.ScaledPhoto.Image(id, itemId, title, role)
            }
        }
    }

    /**
     * The query and the conversion both run on the IO dispatcher, and rows come back in the
     * query's order.
     */
    override suspend fun get(rawSql: RawSql): List<ItemMultimedia> =
        withContext(DispatcherProvider.IO) { simpleGetAndConvertItems(rawSql) }

    /**
     * Goes through the raw-SQL overload, which does the dispatcher switch; an item without
     * multimedia gives an empty list.
     */
    override suspend fun get(itemId: ItemId): List<ItemMultimedia> =
        get(MultimediaSqlBuilder().withType().filterByItemId { it.equalTo(itemId) }.buildSql(false))
}
