/*
 * Place is a positionable item with a photo id, a weight and a recommended flag, and its category
 * photo is built from that photo id. PlaceDetail wraps one Place with what a detail screen shows:
 * description, website, e-mail, phones, parent id, favourite flag, categories, multimedia, dates
 * and parameter values.
 */
package pl.norririo.treespot.guideCommon.place

import java.util.Date
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * A place of the guide. The address joins street, postal code and city, leaving out the parts
 * that are not known.
 */
data class Place(
    override val id: ItemId,
    override val name: String,
    override val address: String,
    override val position: LatLngAlt,
    override val hasPosition: Boolean,
    val photoId: Int,
    val weight: Int,
    val isRecommended: Boolean,
) : BasePositionableItem {

    /**
     * The URL is built from photoId as text, as Category.getIconPhoto does; photoId 15 gives
     * getItemPictureUrl("15", size).
     */
    override fun getCategoryPhoto(imageSize: ImageSize): Photo =
        Photo.Url(UrlProvider.getItemPictureUrl(photoId.toString(), imageSize))
}

/**
 * The add and modify dates are nullable. PlaceDetail keeps its own isRecommended next to
 * place.isRecommended, and nothing here ties the two together.
 */
data class PlaceDetail(
    val place: Place,
    val description: HtmlDescription,
    val isRecommended: Boolean,
    val www: Www,
    val email: EmailAddress,
    val numbers: PhoneNumbers,
    val parentId: ItemId,
    val isFavourite: Boolean,
    val inCategories: List<Category.Child>,
    val multimedia: List<ItemMultimedia>,
    val dateAdd: Date?,
    val dateModify: Date?,
    val params: List<ParameterValue>,
)
