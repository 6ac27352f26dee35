/*
 * Shows a category tree in a RecyclerView whose expandable adapter comes from a
 * CategoryHierarchyViewHolderManager. Every other method uses the lateinit adapter, so initialize
 * must run first. Parents go in through renderCategories, and gatherSelected reads the checked
 * children back out of the adapter's parents.
 */
package pl.norririo.treespot.componentCategories

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * The category tree of a filter screen; its rows come from the holder manager it is given.
 */
class CategoryHierarchyList(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private lateinit var hierarchyAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>

    fun initialize(manager: CategoryHierarchyViewHolderManager) {
        layoutManager = LinearLayoutManager(context)
        // With nested scrolling off, the list does not scroll on its own and instead moves with an
        // enclosing scroll container.
        isNestedScrollingEnabled = false
        hierarchyAdapter = manager.createAdapter()
        adapter = hierarchyAdapter
    }

    fun renderCategories(parents: List<CategoryHierarchyViewParent>) = hierarchyAdapter.setParents(parents)

    fun expandAll() = hierarchyAdapter.expandAll()

    /**
     * A child checked under two parents is returned once, going by Category.Child equality.
     * Example: parent A with x checked and parent B with x and y checked give [x, y].
     */
    fun gatherSelected(): List<Category.Child> =
        hierarchyAdapter.getParents().flatMap { it.children }.filter { it.isChecked }.map { it.child }.distinct()
}

/**
 * Gives a category tree the holders of its rows.
 */
interface CategoryHierarchyViewHolderManager {
    fun createAdapter(): BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>
}
