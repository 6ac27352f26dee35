/*
 * Collects the GPX segments of every item whose type has has_gpx set into one RouterIngredients
 * for routing.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.coretreespotbridge.gpx.GpxConverter
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients

/**
 * The trail network of the items that come with a GPX track.
 */
class RouterRepository {
    private val itemRepository = ItemRepository(SimpleItemConverter())

    /**
     * The query runs through the item repository's Single; each item's id selects its GPX file,
     * and all segments are flattened into one list in item order.
     */
    fun loadRouterIngredients(): Single<RouterIngredients> =
        itemRepository.getAndConvertItems(ItemSqlBuilder().filterByType { type -> type.hasGpx }.buildSql())
            .map { items -> RouterIngredients(items.flatMap { GpxConverter.loadSegmentsFromGpx(TreespotApplication.application, it.id) }) }
}
