package pl.norririo.library.sqlbuilder.sqlBuilder

/**
 * A query and the values bound to its ? placeholders, in their order.
 */
data class RawSql(val sql: String, val args: List<String>) {

    override fun toString(): String = if (args.isEmpty()) sql else "$sql $args"
}
