/*
 * Declares the suspending reads for places: one place or a list from a raw SQL query, and a
 * place's detail alone or for every place tied to a trip.
 */
package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface PlaceRepository {
    suspend fun getPlace(id: ItemId): Place?
    suspend fun getPlaces(sql: RawSql, requestInterferer: (PrimitivesModifier) -> Unit = {}): List<Place>
}

interface PlaceDetailRepository {
    suspend fun getPlaceDetail(itemId: ItemId): PlaceDetail
    suspend fun getPlaceDetailsRelatedToTrip(id: ItemId): List<PlaceDetail>
}
