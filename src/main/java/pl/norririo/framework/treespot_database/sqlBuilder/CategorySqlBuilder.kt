/*
 * Builds queries on the category table. Each with* method adds the id and other columns to the
 * select, filter* methods add where clauses, and the item filters reach the item_has_category link
 * table either by a join or by an EXISTS subquery.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.ExistsOption
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column

/**
 * Categories of the table "category"; items are linked to them through "item_has_category".
 */
class CategorySqlBuilder : TreespotSqlBuilder("category") {

    fun withName() = apply { select(ID, NAME) }

    fun withType() = apply { select(ID, TYPE) }

    fun withParentId() = apply { select(ID, PARENT_ID) }

    /**
     * Selects every column that ItemCategoryConverter reads.
     */
    fun withAll() = apply { select(ID, NAME, TYPE, PARENT_ID, SEQUENCE, PUBLIC_APP, PHOTO_ID) }

    fun sortBySequence(option: (Column) -> SortOption) = apply { orderBy(option(SEQUENCE)) }

    fun filterByParentId(option: (Column) -> FilterOption) = apply { where(option(PARENT_ID)) }

    fun filterByPublicApp(option: (Column) -> FilterOption) = apply { where(option(PUBLIC_APP)) }

    fun filterByItemId(option: (Column) -> FilterOption) = apply {
        // The inner join gives one row per link, so only categories linked to a matching item
        // remain.
        join("JOIN item_has_category ON item_has_category.category_id = category.id")
        where(option(Column("item_has_category.item_id")))
    }

    /**
     * Tests the link with a correlated subquery instead of a join, so a category's row is not
     * multiplied by its links; the value bound to ? is compared with item_id.
     */
    fun filterByItemIdFromItemHasCategory(option: () -> ExistsOption) = apply {
        where(
            option(),
            "SELECT 1 FROM item_has_category WHERE item_has_category.category_id = category.id AND item_has_category.item_id = ?"
        )
    }

    companion object {
        val ID = Column("category.id")
        val NAME = Column("category.name")
        val TYPE = Column("category.type")
        val PARENT_ID = Column("category.parent_id")
        val SEQUENCE = Column("category.sequence")
        val PUBLIC_APP = Column("category.public_app")
        val PHOTO_ID = Column("category.photo_id")
    }
}
