/*
 * Builds a Planner from a row's planner.id and planner.type, the columns that
 * PlannerSqlBuilder.withType selects.
 */
package pl.norririo.framework.guide.converters

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.entities.Planner
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

class PlannerConverter : Converter<Planner>() {

    override fun convert(reader: PrimitivesReader) = Planner(reader.getInt("planner.id"), reader.getString("planner.type"))
}
