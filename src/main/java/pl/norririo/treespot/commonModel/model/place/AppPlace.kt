/*
 * Pairs a Place with optional old-photo details: the year, the author and the photo itself.
 * Positionable-item members delegate to the wrapped place, and position and hasPosition also
 * forward to it.
 */
package pl.norririo.treespot.commonModel.model.place

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.Placementable

data class AppPlace(
    val place: Place,
    val photoYear: Int?,
    val photoAuthor: String?,
    val oldPhoto: ItemMultimedia.ScaledPhoto.Oldphoto?
) : BasePositionableItem by place, Placementable {
    /**
     * These getters read the place on every access rather than storing a copy.
     */
    override val position: LatLngAlt
        get() = place.position

    override val hasPosition: Boolean
        get() = place.hasPosition
}
