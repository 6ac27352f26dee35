package pl.norririo.library.sqlbuilder.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.ExistsOption
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption

/**
 * Collects the columns, joins, conditions, order and limit of one SELECT on [table]. Subclasses
 * name the columns of their tables; every value reaches the SQL as a ? parameter.
 * Selected columns keep their qualified names in the cursor ("item.id").
 */
abstract class SqlBuilder(private val table: String) {

    private var distinct = true
    private val columns = LinkedHashSet<String>()
    private val joins = LinkedHashSet<String>()
    private val conditions = mutableListOf<Pair<String, List<String>>>()
    private val sorts = mutableListOf<SortOption>()
    private var limit: Int? = null
    private var offset = 0

    protected fun select(vararg columns: Column) {
        columns.forEach { this.columns.add(it.name) }
    }

    protected fun join(clause: String) {
        joins.add(clause)
    }

    protected fun where(option: FilterOption) {
        when (option) {
            is FilterOption.EQ -> conditions.add("${option.column.name} = ?" to listOf(toArg(option.value)))
            is FilterOption.IN -> conditions.add(
                "${option.column.name} IN (${option.values.joinToString { "?" }})" to option.values.map(::toArg)
            )
            is FilterOption.LIKE -> conditions.add("${option.column.name} LIKE ?" to listOf(option.pattern))
        }
    }

    /**
     * [subquery] selects from the linked table with one ? that takes the option's value.
     */
    protected fun where(option: ExistsOption, subquery: String) {
        conditions.add("EXISTS ($subquery)" to listOf(toArg(option.value)))
    }

    protected fun orderBy(option: SortOption) {
        sorts.add(option)
    }

    protected open fun toArg(value: Any): String = when (value) {
        is Boolean -> if (value) "1" else "0"
        is Enum<*> -> value.name
        else -> value.toString()
    }

    fun removeDistinct(): SqlBuilder = apply { distinct = false }

    fun withLimitAndOffset(limit: Int, offset: Int = 0): SqlBuilder = apply {
        this.limit = limit
        this.offset = offset
    }

    /**
     * With [clear] the builder is emptied after building, ready for the next query.
     */
    open fun buildSql(clear: Boolean = false): RawSql {
        val sql = StringBuilder("SELECT ")
        if (distinct) sql.append("DISTINCT ")
        sql.append(if (columns.isEmpty()) "$table.*" else columns.joinToString { "$it AS \"$it\"" })
        sql.append(" FROM ").append(table)
        joins.forEach { sql.append(' ').append(it) }
        if (conditions.isNotEmpty()) sql.append(" WHERE ").append(conditions.joinToString(" AND ") { it.first })
        if (sorts.isNotEmpty()) sql.append(" ORDER BY ").append(sorts.joinToString { "${it.column.name} ${it.direction}" })
        limit?.let { sql.append(" LIMIT ").append(it).append(" OFFSET ").append(offset) }
        val rawSql = RawSql(sql.toString(), conditions.flatMap { it.second })
        if (clear) clear()
        return rawSql
    }

    private fun clear() {
        distinct = true
        columns.clear()
        joins.clear()
        conditions.clear()
        sorts.clear()
        limit = null
        offset = 0
    }
}
