/*
 * Reads places with PlaceConverter on the IO dispatcher, either from any given query or by id.
 */
package pl.norririo.treespot.guideRepository.place

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

internal class SqlPlaceRepository : TreespotRepository<Place>(PlaceConverter()), PlaceRepository {

    /**
     * Selects exactly the column groups PlaceConverter needs, and returns null when no item has
     * the id.
     */
    override suspend fun getPlace(id: ItemId): Place? =
        getPlaces(ItemSqlBuilder().withSimple().withPostalCode().withCity().filterById { it.equalTo(id) }.buildSql())
            .firstOrNull()

    override suspend fun getPlaces(sql: RawSql, requestInterferer: (PrimitivesModifier) -> Unit): List<Place> =
        withContext(DispatcherProvider.IO) {
            // The interferer gets a fresh PrimitivesModifier before the query runs; with the
            // interface's default lambda it does nothing.
            requestInterferer(PrimitivesModifier())
            simpleGetAndConvertItems(sql)
        }
}
