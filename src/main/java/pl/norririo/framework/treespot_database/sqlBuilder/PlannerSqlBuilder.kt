/*
 * Builds queries on the planner table; its filters take lambdas with the column as receiver, such
 * as { equalTo(x) }.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column

/**
 * The user's planner: item ids by planner type, table "planner".
 */
class PlannerSqlBuilder : TreespotSqlBuilder("planner") {

    fun withType() = apply { select(ID, TYPE) }

    /**
     * The lambda runs on TYPE, so a filter does not name the column itself.
     */
    fun filterByType(option: Column.() -> FilterOption) = apply { where(TYPE.option()) }

    fun filterById(option: Column.() -> FilterOption) = apply { where(ID.option()) }

    companion object {
        val ID = Column("planner.id")
        val TYPE = Column("planner.type")
    }
}
