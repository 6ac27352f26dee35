/*
 * Each handle call builds a fresh builder, applies the modifiers in list order, builds the SQL
 * once and calls load exactly once. An empty list still loads a query with no filters. Several
 * Sort modifiers reach sortBy in list order.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Turns the modifiers that the database can answer (categories, ids, name, recommended,
 * favourites, orders)
 * into a query on a new builder, and hands the query to the loader; the others are left to the
 * handlers that work on loaded items.
 */
class SqlItemModifierHandler(
    private val newBuilder: () -> ItemSqlBuilder,
    private val load: (RawSql) -> Unit
) {
    fun handle(modifiers: List<ItemModifier>) {
        // A new builder per call keeps filters from an earlier call from carrying over.
        val builder = newBuilder()
        // Favourites becomes filterInPlanner. Recommended becomes EQ true. Any leaf not listed,
        // such as Distance, ExcludeCategoryIds, Limit or a parameter filter, adds nothing here.
        modifiers.forEach { modifier ->
            when (modifier) {
                is ItemModifier.Category -> if (modifier.categories.isNotEmpty()) {
                    // An empty category list adds no filter at all. Otherwise the children's ids
                    // form an IN, so children 3 and 7 give IN(column, [3, 7]). CategoryIds has no
                    // such check.
                    builder.filterByAnyCategoryId { FilterOption.IN(it, modifier.categories.map { category -> category.id }) }
                }
                is ItemModifier.CategoryIds -> builder.filterByAnyCategoryId { FilterOption.IN(it, modifier.ids) }
                is ItemModifier.Id -> builder.filterById { FilterOption.EQ(it, modifier.id) }
                is ItemModifier.Ids -> builder.filterById { FilterOption.IN(it, modifier.ids) }
                is ItemModifier.Name -> builder.filterByName { FilterOption.LIKE(it, "%${modifier.query}%") }
                is ItemModifier.Recommended -> builder.filterByRecommended { FilterOption.EQ(it, true) }
                is ItemModifier.Favourites -> builder.filterInPlanner()
                is ItemModifier.Sort -> sortColumn(modifier)?.let { column ->
                    builder.sortBy(if (modifier.ascending) SortOption.ASC(column) else SortOption.DESC(column))
                }
                else -> Unit
            }
        }
        // SQL is built only after every modifier is applied, so the list order affects only the
        // sort order.
        load(builder.buildSql())
    }

    /**
     * Only five sorts have columns. The others, such as UserLocation, Length, Duration, StartDate,
     * Category and Rating, return null, and handle adds no order for them.
     */
    private fun sortColumn(sort: ItemModifier.Sort): Column? = when (sort) {
        is ItemModifier.Sort.Name -> ItemSqlBuilder.NAME
        is ItemModifier.Sort.Weight -> ItemSqlBuilder.WEIGHT
        is ItemModifier.Sort.Recommended -> ItemSqlBuilder.RECOMMENDED
        is ItemModifier.Sort.ModifyDate -> ItemSqlBuilder.DATE_MODIFY
        is ItemModifier.Sort.CreateDate -> ItemSqlBuilder.DATE_ADD
        else -> null
    }
}
