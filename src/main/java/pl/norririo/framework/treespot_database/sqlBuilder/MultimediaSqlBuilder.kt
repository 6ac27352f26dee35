/*
 * Builds queries on the multimedia table, selects an item's media by item id, and fixes their
 * order by sequence each time the SQL is built.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Sounds, images and old photos of the table "multimedia", in their sequence.
 */
class MultimediaSqlBuilder : TreespotSqlBuilder("multimedia") {

    /** Every column that a typed multimedia is built from. */
    fun withType() = apply {
        select(ID, ITEM_ID, TYPE, SEQUENCE, TITLE, ROLE, RELATED_ID, USER_LATITUDE, USER_LONGITUDE, USER_ALTITUDE,
            TARGET_LATITUDE, TARGET_LONGITUDE, TARGET_ALTITUDE)
    }

    /**
     * Filters on multimedia.item_id without a join, so only the media of the matching items
     * remain.
     */
    fun filterByItemId(option: (Column) -> FilterOption) = apply { where(option(ITEM_ID)) }

    /**
     * Orders by sequence, last first with [reverseOrder].
     */
    override fun buildSql(reverseOrder: Boolean): RawSql {
        // The direction comes from reverseOrder: sequences 1, 2, 3 come out as 3, 2, 1 when it is
        // true.
        orderBy(if (reverseOrder) SortOption.DESC(SEQUENCE) else SortOption.ASC(SEQUENCE))
        // Passes false so the base builder gets no reverse request of its own; the direction is
        // set only in the line above.
        return super.buildSql(false)
    }

    companion object {
        val ID = Column("multimedia.id")
        val ITEM_ID = Column("multimedia.item_id")
        val TYPE = Column("multimedia.type")
        val SEQUENCE = Column("multimedia.sequence")
        val TITLE = Column("multimedia.title")
        val ROLE = Column("multimedia.role")
        val RELATED_ID = Column("multimedia.related_id")
        val USER_LATITUDE = Column("multimedia.user_latitude")
        val USER_LONGITUDE = Column("multimedia.user_longitude")
        val USER_ALTITUDE = Column("multimedia.user_altitude")
        val TARGET_LATITUDE = Column("multimedia.target_latitude")
        val TARGET_LONGITUDE = Column("multimedia.target_longitude")
        val TARGET_ALTITUDE = Column("multimedia.target_altitude")
    }
}
