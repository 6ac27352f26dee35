/*
 * Tests SqlBuilder through a small subclass run against an in-memory SQLite database. The
 * subclass's methods add select columns, a join, WHERE filters and ORDER BY terms. buildSql
 * returns a RawSql whose text and bound arguments the test runs through rawQuery. The checks cover
 * the exact SQL text, argument values, result rows, values bound as parameters, an EXISTS filter,
 * paging, DISTINCT, and whether state is kept after a build.
 */
package pl.norririo.library.sqlbuilder

import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.sqlbuilder.filter.Options.ExistsOption
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * An enum used as a filter value. It is bound by name, so PLACE becomes "PLACE".
 */
enum class Kind { PLACE, TRIP }

/** A builder over a small item table, written as the app's builders are. */
class TestItemSqlBuilder : SqlBuilder("item") {
    /**
     * Columns are written with the table prefix. kind and public read item.type and
     * item.public_app.
     */
    private val id = Column("item.id")
    private val name = Column("item.name")
    private val kind = Column("item.type")
    private val public = Column("item.public_app")
    private val weight = Column("item.weight")

    /**
     * Every method returns the builder through apply, so calls can be chained.
     */
    fun withName() = apply { select(id, name) }
    fun withCategory() = apply {
        // The LEFT JOIN keeps items with no category row, and an item in two categories yields two
        // rows.
        select(id, name, Column("item_has_category.category_id"))
        join("LEFT JOIN item_has_category ON item_has_category.item_id = item.id")
    }
    fun filterByType(option: (Column) -> FilterOption) = apply { where(option(kind)) }
    /**
     * A receiver lambda, so callers write equal(...) directly on the name column.
     */
    fun filterByName(option: Column.() -> FilterOption) = apply { where(name.option()) }
    fun filterByPublicApp(option: (Column) -> FilterOption) = apply { where(option(public)) }
    /**
     * The subquery's ? receives the value held by the ExistsOption.
     */
    fun filterByCategory(option: () -> ExistsOption) = apply {
        where(option(), "SELECT 1 FROM item_has_category WHERE item_has_category.item_id = item.id AND item_has_category.category_id = ?")
    }
    fun sortByWeight(option: (Column) -> SortOption) = apply { orderBy(option(weight)) }
    fun sortByName(option: (Column) -> SortOption) = apply { orderBy(option(name)) }
}

@RunWith(RobolectricTestRunner::class)
class SqlBuilderTest {

    /**
     * create(null) opens an in-memory database, so each test instance starts from these rows.
     */
    private val database = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY, name TEXT, type TEXT, public_app INTEGER, weight INTEGER)")
        execSQL("CREATE TABLE item_has_category (item_id INTEGER, category_id INTEGER)")
        // The doubled quote stores the name O'Neill. Item 4 is the only row with public_app 0.
        listOf(
            "1, 'Zamek', 'PLACE', 1, 5", "2, 'Barbakan', 'PLACE', 1, 9", "3, 'Trakt', 'TRIP', 1, 7",
            "4, 'O''Neill', 'PLACE', 0, 1", "5, 'Kolumna', 'PLACE', 1, 9",
        ).forEach { execSQL("INSERT INTO item VALUES ($it)") }
        // Item 2 belongs to categories 10 and 11. Items 1 and 5 belong to one each.
        listOf("1, 10", "2, 10", "2, 11", "5, 11").forEach { execSQL("INSERT INTO item_has_category VALUES ($it)") }
    }

    @After
    fun tearDown() {
        database.close()
        stopKoin()
    }

    /**
     * Reads every row, with every column as a string, until moveToNext returns false. use closes
     * the cursor.
     */
    private fun query(sql: RawSql): List<List<String>> =
        database.rawQuery(sql.sql, sql.args.toTypedArray()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) (0 until cursor.columnCount).map { cursor.getString(it) } else null }.toList()
        }

    @Test
    fun buildsAQueryThatSqliteRuns() {
        val sql = TestItemSqlBuilder()
            .withName()
            .filterByType { FilterOption.EQ(it, Kind.PLACE) }
            .filterByPublicApp { it.equalTo(true) }
            .sortByWeight { SortOption.DESC(it) }
            .sortByName { it.ascending() }
            .buildSql()

        // DISTINCT is on by default. The quoted aliases keep the table prefix in the cursor's
        // column names, as checked below.
        assertEquals(
            "SELECT DISTINCT item.id AS \"item.id\", item.name AS \"item.name\" FROM item " +
                "WHERE item.type = ? AND item.public_app = ? ORDER BY item.weight DESC, item.name ASC",
            sql.sql
        )
        // true is bound as "1".
        assertEquals(listOf("PLACE", "1"), sql.args)
        // Public places are 1, 2 and 5. Weights 9, 9, 5 sort descending, and the tie between
        // Barbakan and Kolumna is broken by name.
        assertEquals(listOf(listOf("2", "Barbakan"), listOf("5", "Kolumna"), listOf("1", "Zamek")), query(sql))
        val cursorNames = database.rawQuery(sql.sql, sql.args.toTypedArray()).use { it.columnNames.toList() }
        assertEquals(listOf("item.id", "item.name"), cursorNames)
    }

    @Test
    fun filtersThroughExistsAndPagesWithLimitAndOffset() {
        val inCategory = TestItemSqlBuilder().withName()
            .filterByCategory { ExistsOption.ItemIdFilter(11) }
            .sortByName { SortOption.ASC(it) }
        // Only items 2 and 5 have category 11.
        assertEquals(listOf(listOf("2", "Barbakan"), listOf("5", "Kolumna")), query(inCategory.buildSql()))

        // Names ascending are Barbakan, Kolumna, O'Neill, Trakt, Zamek. Offset 1 with limit 2
        // gives Kolumna and O'Neill.
        val page = TestItemSqlBuilder().withName().sortByName { it.ascending() }.withLimitAndOffset(2, offset = 1).buildSql()
        assertEquals(listOf("Kolumna", "O'Neill"), query(page).map { it[1] })
        // Without an offset the page starts at the first row.
        assertEquals(listOf("Barbakan"), query(TestItemSqlBuilder().withName().sortByName { it.ascending() }.withLimitAndOffset(1).buildSql()).map { it[1] })
    }

    @Test
    fun valuesAreBoundAsParametersNotWrittenIntoTheSql() {
        // The quote inside the value needs no escaping because it is bound as a parameter.
        val quoted = TestItemSqlBuilder().withName().filterByName { equal("O'Neill") }.buildSql()
        assertEquals(listOf(listOf("4", "O'Neill")), query(quoted))

        val injection = TestItemSqlBuilder().withName().filterByName { equal("x' OR '1'='1") }.buildSql()
        // The value goes into args and not into the text, and no name equals it, so no rows match.
        assertEquals(false, injection.sql.contains("OR"))
        assertEquals(emptyList<List<String>>(), query(injection))
    }

    @Test
    fun distinctAndClearingDecideWhatTheNextQueryHolds() {
        val joined = TestItemSqlBuilder().withCategory().filterByName { equal("Barbakan") }
        // Barbakan joins to two categories, and DISTINCT keeps both rows because their category
        // ids differ.
        assertEquals(2, query(joined.buildSql()).size)
        // without clearing, the builder keeps its filters for the next query
        assertEquals(2, query(joined.buildSql(clear = true)).size)
        // After clearing, the builder falls back to selecting every item column.
        assertEquals("SELECT DISTINCT item.* FROM item", joined.buildSql().sql)

        // DISTINCT folds equal rows; removeDistinct keeps them
        val kinds = object : SqlBuilder("item") {
            fun withType() = apply { select(Column("item.type")) }
        }
        // Only PLACE and TRIP remain after DISTINCT. Without it, one row per item gives 5.
        assertEquals(2, query(kinds.withType().buildSql()).size)
        assertEquals(5, query(kinds.withType().removeDistinct().buildSql()).size)
    }
}
