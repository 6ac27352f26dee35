/*
 * Binds the header row of an expandable category list: the parent category's name, photo and
 * checkbox. The checkbox is lookup-guarded, so a layout without it still binds. The row shows
 * parent.isChecked while no listener is attached. It then adds a listener that writes a user's
 * change to the parent and all its children and refreshes the row through itemAdapter.
 */
package pl.norririo.treespot.componentCategories.viewHolder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.treespot.componentCategories.R
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

class CategoryParentViewHolder(itemView: View
) : BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>(itemView) {

    /**
     * Has to be set by the owning adapter. If it stays null, a checkbox change still updates the
     * model, but no refresh is requested.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>? = null

    override fun bind(position: Int, parent: CategoryHierarchyViewParent) {
        val category: Category = parent.parentCategory
        itemView.findViewById<TextView>(R.id.category_parent_name).text = category.name

        itemView.findViewById<CheckBox>(R.id.category_parent_checkbox)?.run {
            setOnCheckedChangeListener(null) // detach listener so setting the state doesn't trigger it
            contentDescription = context.getString(R.string.category) + " " + category.name
        }

        // The same icon view is given to load and to loadInto.
        parent.photo
            .load(itemView.findViewById<ImageView>(R.id.category_parent_icon))
            .loadInto(itemView.findViewById<ImageView>(R.id.category_parent_icon))
        itemView.findViewById<CheckBox>(R.id.category_parent_checkbox)?.run {
            isChecked = parent.isChecked // no listener
        }
        itemView.findViewById<CheckBox>(R.id.category_parent_checkbox)?.run {
            setOnCheckedChangeListener { _, isChecked ->
                parent.setIsCheckedForAll(isChecked)
                itemAdapter?.notifyParentChanged(position)
            }
        }
    }
}
