package pl.norririo.treespot.commonModel.loaders.loader

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideModel.place.list.PlaceModifierHandler

/**
 * Loads the places that the modifiers select, in their order, and hands them on.
 */
class DefaultPlaceLoader(
    private val repository: AppPlaceRepository,
    private val onPlacesLoaded: suspend (List<AppPlace>) -> Unit
) {
    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    private var lastRequest = 0

    /**
     * Only the latest request's places are handed on: an earlier load that ends later is dropped.
     */
    suspend fun loadPlaces(modifiers: List<ItemModifier>) {
        currentModifiers = modifiers
        val request = ++lastRequest
        var sql: RawSql? = null
        SqlItemModifierHandler(
            { ItemSqlBuilder().filterByType { it.place() }.withSimple().withPostalCode().withCity() },
            { sql = it }
        ).handle(modifiers)
        val places = PlaceModifierHandler().handle(modifiers, repository.getPlaces(sql!!))
        if (request == lastRequest) onPlacesLoaded(places)
    }
}
