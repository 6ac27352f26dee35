/*
 * Builds an ItemCategory from one row of the reader, looked up by the category table's qualified
 * column names, which are the columns CategorySqlBuilder.withAll selects.
 */
package pl.norririo.framework.guide.converters

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

class ItemCategoryConverter : Converter<ItemCategory>() {

    /**
     * public_app counts as public only when it is exactly 1, so a row with 0 or 2 gives false.
     */
    override fun convert(reader: PrimitivesReader) = ItemCategory(
        id = reader.getInt("category.id"),
        name = reader.getString("category.name"),
        type = reader.getString("category.type"),
        parentId = reader.getNullableInt("category.parent_id"),
        sequence = reader.getInt("category.sequence"),
        isPublic = reader.getInt("category.public_app") == 1,
        photoId = reader.getNullableInt("category.photo_id"),
    )
}
