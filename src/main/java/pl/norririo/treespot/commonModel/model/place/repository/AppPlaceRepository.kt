/*
 * Declares how places are read: one place by id, which may come back null; a list from a raw SQL
 * query, with an optional hook on the request's primitives; and detail reads for one place or for
 * the places of a trip.
 */
package pl.norririo.treespot.commonModel.model.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.AppPlaceDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

/**
 * Places with the year and author of their old photo (parameters 1 and 2) and that photo.
 */
interface AppPlaceRepository {
    suspend fun getPlace(itemId: ItemId): AppPlace?
    suspend fun getPlaces(sql: RawSql, requestInterferer: (PrimitivesModifier) -> Unit = {}): List<AppPlace>
}

interface AppPlaceDetailRepository {
    suspend fun getPlaceDetail(itemId: ItemId): AppPlaceDetail
    suspend fun getPlaceDetailsRelatedToTrip(id: ItemId): List<AppPlaceDetail>
}
