package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core.id.Id
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * The base of the app's builders: an [Id] is bound as its raw value.
 */
abstract class TreespotSqlBuilder(table: String) : SqlBuilder(table) {

    override fun toArg(value: Any): String = if (value is Id) value.rawValue.toString() else super.toArg(value)
}
