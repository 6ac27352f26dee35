/*
 * Loads an item's parameter values with one joined query on the IO dispatcher, and converts each
 * row according to the parameter's declared type.
 */
package pl.norririo.treespot.guideRepository.parameter

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * Parameter values of items; a parameter of type "int" keeps its value in int_value, any other in
 * string_value.
 */
internal class SqlParameterRepository : TreespotRepository<ParameterValue>(ValueConverter()), ParameterRepository {

    private class ValueConverter : Converter<ParameterValue>() {
        override fun convert(reader: PrimitivesReader): ParameterValue {
            val parameter = Parameter(reader.getInt("parameter.id"), reader.getString("parameter.name"))
            // The comparison is exact and case-sensitive, so only "int" reads int_value; types
            // such as "text" or "Int" read string_value.
            return if (reader.getString("parameter.type") == "int") {
                ParameterValue.IntValue(parameter, reader.getInt("item_has_parameter.int_value"))
            } else {
                ParameterValue.StringValue(parameter, reader.getString("item_has_parameter.string_value"))
            }
        }
    }

    override suspend fun getValuesForItem(itemId: ItemId): List<ParameterValue> = withContext(DispatcherProvider.IO) {
        // Each column is aliased to its dotted table.column name so the converter's keys find it.
        // The item id is bound as a string to the single placeholder, so item 7 sends ["7"]. The
        // inner join skips value rows with no matching parameter. Rows come ordered by parameter
        // id, and an item with no parameters gives an empty list.
        simpleGetAndConvertItems(
            RawSql(
                "SELECT parameter.id AS \"parameter.id\", parameter.name AS \"parameter.name\", " +
                    "parameter.type AS \"parameter.type\", item_has_parameter.int_value AS \"item_has_parameter.int_value\", " +
                    "item_has_parameter.string_value AS \"item_has_parameter.string_value\" FROM item_has_parameter " +
                    "JOIN parameter ON parameter.id = item_has_parameter.parameter_id WHERE item_has_parameter.item_id = ? " +
                    "ORDER BY parameter.id",
                listOf(itemId.rawValue.toString())
            )
        )
    }
}
