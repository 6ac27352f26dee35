/*
 * Builds queries on the item table. Select methods add groups of columns, each group with the id;
 * filters add where clauses, some after a join to item_type, item_has_category, trip_has_item or
 * planner; sort methods add order clauses. TypeColumn supplies the options for filterByType.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * Items (places and trips) of the table "item".
 */
class ItemSqlBuilder : TreespotSqlBuilder("item") {

    /** The item's type; [hasGpx] keeps the types that come with a GPX track. */
    class TypeColumn : Column("item.type") {
        fun place(): FilterOption = equalTo(CategoryType.PLACE)
        /**
         * This option refers to item_type, so it only works inside filterByType, which adds that
         * join; RouterRepository uses it to keep the items that have GPX tracks.
         */
        val hasGpx: FilterOption get() = FilterOption.EQ(Column("item_type.has_gpx"), true)
    }

    fun withSimple() = apply {
        // SimpleItemConverter reads only the id, name and type of these columns.
        select(ID, NAME, TYPE, ADDRESS, LATITUDE, LONGITUDE, ALTITUDE, WEIGHT, RECOMMENDED, PHOTO_ID, DATE_ADD, DATE_MODIFY)
    }

    /** The columns of a place's detail page. */
    fun withDetails() = apply { select(ID, DESCRIPTION, WWW, EMAIL, PHONE, PARENT_ID) }

    fun withPostalCode() = apply { select(ID, POSTAL_CODE) }

    fun withCity() = apply { select(ID, CITY) }

    fun filterByType(option: (TypeColumn) -> FilterOption) = apply {
        // Joins each item to its type row by the type's name; this inner join drops any item whose
        // type has no row in item_type.
        join("JOIN item_type ON item_type.name = item.type")
        where(option(TypeColumn()))
    }

    fun filterByAnyCategoryId(option: (Column) -> FilterOption) = apply {
        // The left join gives one row per category link before filtering. An item in categories 3
        // and 5 passes a filter on 5 through its second row, and an item with no category keeps
        // one row whose category id is null.
        join(JOIN_CATEGORIES)
        where(option(CATEGORY_ID))
    }

    fun filterById(option: (Column) -> FilterOption) = apply { where(option(ID)) }

    /** The places of a trip, in the order of the trip. */
    fun filterByTripId(option: (Column) -> FilterOption) = apply {
        // Only items linked to the trip pass, and they are sorted by their sequence in that trip.
        join("JOIN trip_has_item ON trip_has_item.item_id = item.id")
        where(option(Column("trip_has_item.trip_id")))
        orderBy(SortOption.ASC(Column("trip_has_item.sequence")))
    }

    fun filterByName(option: (Column) -> FilterOption) = apply { where(option(NAME)) }

    fun filterByRecommended(option: (Column) -> FilterOption) = apply { where(option(RECOMMENDED)) }

    fun sortBy(option: SortOption) = apply { orderBy(option) }

    /**
     * The items in the user's planner, which holds the favourites.
     */
    fun filterInPlanner() = apply {
        // The inner join keeps the items that have a planner row, and the type filter keeps those
        // of the regular planner type.
        join("JOIN planner ON planner.id = item.id")
        where(FilterOption.EQ(Column("planner.type"), PlannerType.REGULAR_TREESPOT.text))
    }

    fun sortByRecommended(option: (Column) -> SortOption) = apply { orderBy(option(RECOMMENDED)) }

    fun sortByWeight(option: (Column) -> SortOption) = apply { orderBy(option(WEIGHT)) }

    companion object {
        val ID = Column("item.id")
        val NAME = Column("item.name")
        val TYPE = Column("item.type")
        val ADDRESS = Column("item.address")
        val POSTAL_CODE = Column("item.postal_code")
        val CITY = Column("item.city")
        val LATITUDE = Column("item.latitude")
        val LONGITUDE = Column("item.longitude")
        val ALTITUDE = Column("item.altitude")
        val WEIGHT = Column("item.weight")
        val RECOMMENDED = Column("item.recommended")
        val PHOTO_ID = Column("item.photo_id")
        val DATE_ADD = Column("item.date_add")
        val DATE_MODIFY = Column("item.date_modify")
        val DESCRIPTION = Column("item.description")
        val WWW = Column("item.www")
        val EMAIL = Column("item.email")
        val PHONE = Column("item.phone")
        val PARENT_ID = Column("item.parent_id")
        val CATEGORY_ID = Column("item_has_category.category_id")
        const val JOIN_CATEGORIES = "LEFT JOIN item_has_category ON item_has_category.item_id = item.id"
    }
}
