/*
 * Turns one collection row plus the full list of changing-room items into a ChangingRoomCollection
 * summary. The photo and item count come from the items whose collectionId matches the row's id.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollection
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesChangingRoomCollectionConverter {
    fun convert(
        attributesReader: PrimitivesReader,
        customAttributes: HashMap<String, Any>?,
        items: List<ChangingRoomCollectionItem>
    ): ChangingRoomCollection {
        val id =
            attributesReader.getInt(key = "collection.id")

        val name =
            attributesReader.getString(key = "collection.name")

        val collectionItems = items.filter { it.collectionId == id }

        // With items A(collectionId 3), B(5), C(3) and id 3, the photo is A's and itemsNumber is
        // 2. With no match, photo is null and itemsNumber is 0.
        return ChangingRoomCollection(
            id = id,
            name = name,
            photo = collectionItems.firstOrNull()?.photo,
            itemsNumber = collectionItems.size,
            customAttributes = customAttributes
        )
    }
}
