package pl.norririo.treespot.guideRepository.category

import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy

/**
 * Category rows as the app shows them: categories that others point to as their parent are top
 * categories, the rest are the categories items are put in. Rows keep the order they came in.
 */
internal class Categories(private val list: List<ItemCategory>) {

    private val parentIds = list.mapNotNull { it.parentId }.toSet()

    val childCategories: List<Category.Child> = list.filter { it.id !in parentIds }.map { it.toChild() }

    val hierarchy: CategoryHierarchy
        get() = if (parentIds.isEmpty()) {
            CategoryHierarchy.Single(childCategories)
        } else {
            CategoryHierarchy.Double(list.filter { it.parentId == null }.map { parent ->
                Category.Parent(
                    id = parent.id,
                    name = parent.name,
                    type = CategoryType.valueOf(parent.type),
                    photoId = parent.photoId ?: 0,
                    children = list.filter { it.parentId == parent.id }.map { it.toChild() },
                )
            })
        }

    private fun ItemCategory.toChild() = Category.Child(id, name, CategoryType.valueOf(type), photoId ?: 0)
}
