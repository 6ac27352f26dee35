/*
 * Supplies an expandable adapter whose parent and child rows are inflated from the category row
 * layouts. Each new holder gets a reference to this adapter, so the rows can reach the adapter and
 * its parents.
 */
package pl.norririo.treespot.componentCategories.viewHolder.checkable

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.treespot.componentCategories.CategoryHierarchyViewHolderManager
import pl.norririo.treespot.componentCategories.R
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.CategoryChildViewHolder
import pl.norririo.treespot.componentCategories.viewHolder.CategoryParentViewHolder
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * Rows with a check box: a category checks or clears all its subcategories, and follows them.
 */
class CheckableCategoryHierarchyViewHolderManager(private val layoutInflater: LayoutInflater) :
    CategoryHierarchyViewHolderManager {

    override fun createAdapter() =
        object : BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>() {
            // Inflating with attachToRoot false leaves attaching the row to the RecyclerView,
            // while the parent still supplies the layout params.
            override fun onCreateParentViewHolder(parent: ViewGroup) =
                CategoryParentViewHolder(layoutInflater.inflate(R.layout.row_category_parent, parent, false))
                    .also { it.itemAdapter = this }

            override fun onCreateChildViewHolder(parent: ViewGroup) =
                CategoryChildViewHolder(layoutInflater.inflate(R.layout.row_category_child, parent, false))
                    .also { it.itemAdapter = this }
        }
}
