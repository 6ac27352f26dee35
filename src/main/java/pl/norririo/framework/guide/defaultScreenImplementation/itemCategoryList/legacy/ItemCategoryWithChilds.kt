/*
 * Pairs a category with the categories listed as its children.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy

import pl.norririo.framework.guide.entities.ItemCategory

data class ItemCategoryWithChilds(val category: ItemCategory, val childs: List<ItemCategory>)
