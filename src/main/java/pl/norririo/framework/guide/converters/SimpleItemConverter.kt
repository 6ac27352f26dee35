/*
 * Builds a SimpleItem from a row's item.id, item.name and item.type, three of the columns that
 * ItemSqlBuilder.withSimple selects.
 */
package pl.norririo.framework.guide.converters

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.entities.SimpleItem
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

class SimpleItemConverter : Converter<SimpleItem>() {

    override fun convert(reader: PrimitivesReader) =
        SimpleItem(reader.getInt("item.id"), reader.getString("item.name"), reader.getString("item.type"))
}
