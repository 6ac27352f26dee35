/*
 * Navigation actions that a recommended place list asks its host to perform.
 */
package pl.norririo.treespot.guideModel.place.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

interface RecommendedPlaceListPort {

    fun openPlaces(categoryId: Int)
    fun navigateToPlaceDetail(placeId: ItemId)

}
