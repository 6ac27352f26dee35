/*
 * Reads the changing room's collections and their items. All items are loaded first and handed to
 * the conversion of every collection row, so each collection is built from items already in
 * memory.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollection
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * The changing room's collections; [channel] receives the whole list each time it is sent anew.
 */
class SqlChangingRoomCollectionRepository :
    TreespotRepository<ChangingRoomCollectionItem>(ItemConverter()) {

    /**
     * A conflated channel keeps only the newest list not yet received, so a send never suspends
     * and an older list is dropped.
     */
    val channel: SendChannel<List<ChangingRoomCollection>> = Channel(Channel.CONFLATED)

    private class ItemConverter : Converter<ChangingRoomCollectionItem>() {
        // Each item's photo becomes a medium-size picture URL built from its photo_id.
        override fun convert(reader: PrimitivesReader) = ChangingRoomCollectionItem(
            id = reader.getInt("collection_item.id"),
            collectionId = reader.getInt("collection_item.collection_id"),
            photo = Photo.Url(UrlProvider.getItemPictureUrl(reader.getInt("collection_item.photo_id").toString(), ImageSize.MEDIUM)),
        )
    }

    suspend fun getAllItems(): List<ChangingRoomCollectionItem> = withContext(DispatcherProvider.IO) {
        // There is no filter: every item of every collection is read, in id order.
        simpleGetAndConvertItems(RawSql("SELECT * FROM collection_item ORDER BY collection_item.id", emptyList()))
    }

    suspend fun getAllCollections(): List<ChangingRoomCollection> {
        // Runs before the collection query, so both queries always hit the database, and items are
        // read even when no collections exist.
        val items = getAllItems()
        val converter = object : Converter<ChangingRoomCollection>() {
            // Null is passed as the second argument for every row, and the same items list goes to
            // each collection.
            override fun convert(reader: PrimitivesReader) = PrimitivesChangingRoomCollectionConverter.convert(reader, null, items)
        }
        return withContext(DispatcherProvider.IO) {
            loader.simpleLoadList({ converter.fastConvertToList(it) }, RawSql("SELECT * FROM collection ORDER BY collection.id", emptyList()))
        }
    }
}
