/*
 * Bundles a place with its descriptive, contact, category, multimedia, date and parameter data
 * into one immutable value.
 */
package pl.norririo.treespot.commonModel.model.place

import java.util.Date

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.Multimediable
import pl.norririo.treespot.guideCommon.item.Parametrized
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.baseItem.Dated
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * Photographed, Named and Placementable are satisfied by class delegation to place, so those
 * members always reflect the wrapped AppPlace. The other interfaces are met by the override
 * properties declared here. dateAdd and dateModify are nullable, so readers must handle a missing
 * date. Being a data class, equality, hashCode and copy cover the thirteen constructor properties
 * only.
 */
data class AppPlaceDetail(
    val place: AppPlace,
    val description: HtmlDescription,
    val isRecommended: Boolean,
    override val www: Www,
    override val email: EmailAddress,
    override val numbers: PhoneNumbers,
    val parentId: ItemId,
    val isFavourite: Boolean,
    val inCategories: List<Category.Child>,
    override val multimedia: List<ItemMultimedia>,
    override val dateAdd: Date?,
    override val dateModify: Date?,
    override val params: List<ParameterValue>,
) : Photographed by place, Named by place, Detailed,
    Placementable by place, Dated, Parametrized, Multimediable
