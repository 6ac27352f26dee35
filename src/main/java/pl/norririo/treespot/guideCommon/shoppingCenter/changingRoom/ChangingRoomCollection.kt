package pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom

import pl.norririo.library.photo_utils_library.Photo

/**
 * A collection of the changing room, shown with the photo of its first item.
 */
data class ChangingRoomCollection(
    val id: Int,
    val name: String,
    val photo: Photo?,
    val itemsNumber: Int,
    val customAttributes: HashMap<String, Any>?,
)

data class ChangingRoomCollectionItem(val id: Int, val collectionId: Int, val photo: Photo)
