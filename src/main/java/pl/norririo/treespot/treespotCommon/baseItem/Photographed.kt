/*
 * Items that provide their category's photo at a requested size.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

interface Photographed {
    fun getCategoryPhoto(imageSize: ImageSize): Photo
}
