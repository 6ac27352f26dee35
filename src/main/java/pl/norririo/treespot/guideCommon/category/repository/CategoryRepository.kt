/*
 * Suspending access to categories. It returns the hierarchy for a type, a single child or parent
 * by id, and the children an item belongs to. Each call must run inside a coroutine.
 */
package pl.norririo.treespot.guideCommon.category.repository

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId

interface CategoryRepository {
    suspend fun getCategories(type: CategoryType?, onlyPublic: Boolean): CategoryHierarchy
    suspend fun getChildCategoryById(id: Int): Category.Child
    suspend fun getParentCategoryById(id: Int): Category.Parent
    suspend fun getCategoriesOf(id: ItemId, onlyPublic: Boolean): List<Category.Child>
}
