/*
 * A category is either a Parent holding its children or a Child that items are put in. Both share
 * an id, name, type and photo id, and build their icon from that photo id. Only Child is
 * serializable, so only children can travel inside serialized modifiers.
 */
package pl.norririo.treespot.guideCommon.category

import kotlinx.serialization.Serializable
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

sealed class Category {
    abstract val id: Int
    abstract val name: String
    abstract val type: CategoryType
    abstract val photoId: Int

    /**
     * The icon is a URL built from the photo id as text; for example, photoId 42 with a size gives
     * getItemPictureUrl("42", size).
     */
    fun getIconPhoto(imageSize: ImageSize): Photo = Photo.Url(UrlProvider.getItemPictureUrl(photoId.toString(), imageSize))

    /** A top category and the categories under it. */
    data class Parent(
        override val id: Int,
        override val name: String,
        override val type: CategoryType,
        override val photoId: Int,
        val children: List<Child>,
    ) : Category()

    /** A category items are put in. */
    @Serializable
    data class Child(
        override val id: Int,
        override val name: String,
        override val type: CategoryType,
        override val photoId: Int,
    ) : Category()
}
