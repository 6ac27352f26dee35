/*
 * Wraps either a flat list of children (Single) or a list of parents (Double). Filtering by type
 * returns a hierarchy of the same shape, and childCategories flattens either shape into one list
 * of children.
 */
package pl.norririo.treespot.guideCommon.category

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * Categories either in one flat level or as top categories with their children.
 */
sealed class CategoryHierarchy {
    abstract val childCategories: List<Category.Child>

    abstract fun filterByType(type: CategoryType): CategoryHierarchy

    data class Single(val categories: List<Category.Child>) : CategoryHierarchy() {
        override val childCategories: List<Category.Child> get() = categories

        override fun filterByType(type: CategoryType) = Single(categories.filter { it.type == type })
    }

    data class Double(val categories: List<Category.Parent>) : CategoryHierarchy() {
        override val childCategories: List<Category.Child> get() = categories.flatMap { it.children }

        /**
         * Only the parents' own type is compared; each kept parent keeps all its children as they
         * are.
         */
        override fun filterByType(type: CategoryType) = Double(categories.filter { it.type == type })
    }
}
