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

    suspend fun loadPlaces(modifiers: List<ItemModifier>) {
        currentModifiers = modifiers
        var sql: RawSql? = null
        SqlItemModifierHandler(
            { ItemSqlBuilder().filterByType { it.place() }.withSimple().withPostalCode().withCity() },
            { sql = it }
        ).handle(modifiers)
        onPlacesLoaded(PlaceModifierHandler().handle(modifiers, repository.getPlaces(sql!!)))
    }
}
