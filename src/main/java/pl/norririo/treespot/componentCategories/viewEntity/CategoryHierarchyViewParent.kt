/*
 * Wraps a category and its checkable children for an expandable list and derives the parent's
 * check state from them. isChecked is worked out once at construction and afterwards changes only
 * when set. allChildrenChecked and noneChildrenChecked, by contrast, read the children anew each
 * time. from() builds the parents out of a hierarchy and the children currently selected.
 */
package pl.norririo.treespot.componentCategories.viewEntity

import pl.norririo.library.lists.recyclerView.expandable.ExpandableParent
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * A category of the tree with its checkable subcategories; it is checked while all of them are.
 */
class CategoryHierarchyViewParent(
    val parentCategory: Category,
    override val children: List<CheckableCategoryChild>
) : ExpandableParent<CheckableCategoryChild> {

    val photo: Photo = parentCategory.getIconPhoto(ImageSize.MEDIUM)

    /**
     * A parent with no children starts unchecked, although all() over an empty list is true. Later
     * changes to a child do not update this value.
     */
    var isChecked: Boolean = children.isNotEmpty() && children.all { it.isChecked }

    val allChildrenChecked: Boolean get() = children.all { it.isChecked }

    val noneChildrenChecked: Boolean get() = children.none { it.isChecked }

    fun setIsCheckedForAll(checked: Boolean) {
        isChecked = checked
        children.forEach { it.isChecked = checked }
    }

    companion object {
        /**
         * A parent of a two-level tree keeps its children; in a one-level tree each category is
         * its own only child.
         */
        fun from(categoryHierarchy: CategoryHierarchy, selectedCategories: List<Category.Child>): List<CategoryHierarchyViewParent> {
            // Children are matched to the selection by id, not by object equality.
            val selectedIds = selectedCategories.map { it.id }.toSet()
            fun checkable(child: Category.Child) = CheckableCategoryChild(child, child.id in selectedIds)
            return when (categoryHierarchy) {
                is CategoryHierarchy.Double -> categoryHierarchy.categories.map { parent ->
                    CategoryHierarchyViewParent(parent, parent.children.map(::checkable))
                }
                is CategoryHierarchy.Single -> categoryHierarchy.categories.map { child ->
                    CategoryHierarchyViewParent(child, listOf(checkable(child)))
                }
            }
        }
    }
}
