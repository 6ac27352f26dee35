/*
 * Adapts a PlaceDetailRepository into AppPlaceDetailRepository by fetching PlaceDetail values and
 * converting each into AppPlaceDetail. The conversion builds an AppPlace from the base place, a
 * year and an author read from params by the ids in AppConstants, and the first old photo in
 * multimedia. Every other field is copied across unchanged.
 */
package pl.norririo.treespot.commonModel.model.place.repository

import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.AppPlaceDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository

class AppPlaceDetailRepositoryImpl(private val placeDetailRepository: PlaceDetailRepository) :
    AppPlaceDetailRepository {
    /**
     * There is no catch here, so any failure from the underlying repository reaches the caller as
     * is.
     */
    override suspend fun getPlaceDetail(itemId: ItemId): AppPlaceDetail =
        placeDetailRepository.getPlaceDetail(itemId).toAppDetail()

    /**
     * Each detail is converted in order, so the result keeps the underlying list's size and order;
     * an empty list gives an empty list.
     */
    override suspend fun getPlaceDetailsRelatedToTrip(id: ItemId): List<AppPlaceDetail> =
        placeDetailRepository.getPlaceDetailsRelatedToTrip(id).map { it.toAppDetail() }


    private suspend fun PlaceDetail.toAppDetail(): AppPlaceDetail {
        // The photo passed to AppPlace is the first Oldphoto entry in multimedia, or null when
        // there is none. The full multimedia list is still kept in the multimedia field.
        return AppPlaceDetail(
            place = AppPlace(
                place,
                oldYear(),
                oldAuthor(),
                multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>().firstOrNull()
            ),
            description = description,
            isRecommended = isRecommended,
            www = www,
            email = email,
            numbers = numbers,
            parentId = parentId,
            isFavourite = isFavourite,
            inCategories = inCategories,
            multimedia = multimedia,
            dateAdd = dateAdd,
            dateModify = dateModify,
            params = params
        )
    }

    /**
     * Only the first param with the year id is checked. If it is not an IntValue, the result is
     * null even when a later IntValue with that id follows.
     */
    private fun PlaceDetail.oldYear(): Int? {
        return params.firstOrNull { it.parameter.id == AppConstants.yearParamId }?.let {
            (it as? ParameterValue.IntValue)?.value
        }

    }

    /**
     * Uses the same first-match lookup as oldYear, but on the author id, and accepts only a
     * StringValue.
     */
    private fun PlaceDetail.oldAuthor(): String? {
        return params.firstOrNull { it.parameter.id == AppConstants.authorParamId }?.let {
            (it as? ParameterValue.StringValue)?.text
        }

    }
}
