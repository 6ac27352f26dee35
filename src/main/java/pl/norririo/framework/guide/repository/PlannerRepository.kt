/*
 * Reads and writes planner rows, each keyed by an item id and a PlannerType text. Every query goes
 * through the one shared plannerSqlBuilder. Each query adds filters, then ends with
 * buildSql(true). All methods are synchronized, so concurrent calls cannot mix filters on that
 * builder. The Single methods load reactively, and the "simple" ones return their result directly.
 * Writes open the current database through TreespotDatabaseManager.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.PlannerConverter
import pl.norririo.framework.guide.entities.Planner
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.PlannerSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType

class PlannerRepository(converter: Converter<Planner> = PlannerConverter()) :
    Repository<Planner>(converter, TreespotDatabaseManager) {

    /**
     * Mutable and shared by every query method, which is why each of them is synchronized.
     */
    private val plannerSqlBuilder = PlannerSqlBuilder()

    @Synchronized
    fun loadItems(plannerType: PlannerType): Single<List<Planner>> =
        plannerSqlBuilder.withType()
            .filterByType { equal(plannerType.text) }
            .buildSql(true)
            .let { getAndConvertItems(it) }

    @Synchronized
    fun simpleLoadItems(plannerType: PlannerType): List<Planner> =
        plannerSqlBuilder.withType()
            .filterByType { equal(plannerType.text) }
            .buildSql(true)
            .let { simpleGetAndConvertItems(it) }

    /**
     * Adds no filters, so the count covers all rows the bare query returns, for example 3 for
     * three rows of any types.
     */
    @Synchronized
    fun itemsInPlanner(): Single<Int> =
        executeLoad(plannerSqlBuilder.buildSql(true)).map { it.count }

    @Synchronized
    fun isInPlanner(item: AbstractSimpleItem): Single<Boolean> =
        isInPlanner(item.id, PlannerType.REGULAR_TREESPOT)

    @Synchronized
    fun isInPlanner(id: Int, type: PlannerType): Single<Boolean> =
        executeLoad(
            plannerSqlBuilder.filterByType { equal(type.text) }
                .filterById { equal(id) }
                .buildSql(true)
        ).map { it.count > 0 }

    @Synchronized
    fun simpleIsInPlanner(id: Int, type: PlannerType): Boolean =
        (executeSimpleLoad(
            plannerSqlBuilder.filterByType { equal(type.text) }
                .filterById { equal(id) }
                .buildSql(true)
        )?.count ?: 0) > 0

    @Synchronized
    fun addToPlanner(id: Int, type: PlannerType) {
        TreespotDatabaseManager.currentDatabase.useDatabase { this.insertToDatabase(it, id, type) }
    }

    @Synchronized
    fun removeFromPlanner(id: Int, type: PlannerType) {
        TreespotDatabaseManager.currentDatabase.useDatabase { this.deleteFromDatabase(it, id, type) }
    }

    @Synchronized
    private fun insertToDatabase(helper: TreespotDatabaseHelper, id: Int, type: PlannerType) {
        // The column keys go through removeTableName, while the delete below keeps the qualified
        // names in its where clause.
        helper.writableDatabase.insert(
            "planner",
            "planner.id".removeTableName() to id,
            "planner.type".removeTableName() to type.text
        )
    }

    @Synchronized
    private fun deleteFromDatabase(helper: TreespotDatabaseHelper, id: Int, type: PlannerType) {
        // Deletes every row matching both id and type, and none if nothing matches; the id is
        // passed as a string selection argument.
        helper.writableDatabase.delete(
            "planner", "planner.id = ? and planner.type = ?",
            arrayOf(id.toString(), type.text)
        )
    }
}
