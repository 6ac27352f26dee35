/*
 * Binds one row of an expandable category list: a subcategory with its icon, name and checkbox.
 * The checkbox state is copied into the row first, and the listener is attached afterwards. After
 * that, a tap on the row or on the box writes the state back to the CheckableCategoryChild. Each
 * change then checks the parent CategoryHierarchyViewParent and makes it checked or unchecked when
 * all or none of its children are checked. The parent row is refreshed through itemAdapter.
 */
package pl.norririo.treespot.componentCategories.viewHolder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentCategories.R
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

class CategoryChildViewHolder(
    itemView: View,
    val onClick: (() -> Unit)? = null
) : BaseChildViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>(itemView) {

    /**
     * Has to be set by the owning adapter. If it stays null, the parent's flag still changes, but
     * the parent row is not redrawn.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>? = null

    override fun bind(
        parentPosition: Int,
        childPosition: Int,
        parent: CategoryHierarchyViewParent,
        child: CheckableCategoryChild
    ) {
        val category: Category.Child = child.child

        category.getIconPhoto(ImageSize.MEDIUM)
            .load(itemView)
            .loadInto(itemView.findViewById<ImageView>(R.id.category_child_icon))
        itemView.findViewById<TextView>(R.id.category_child_name).text = category.name

        with(itemView.findViewById<CheckBox>(R.id.category_child_checkbox)) {
            setOnCheckedChangeListener(null) // detach listener so setting the state doesn't trigger it
            isChecked = child.isChecked
            contentDescription = context.getString(R.string.subcategory) + " " + category.name
        }

        // A tap anywhere on the row flips the checkbox, and that fires the change listener
        // attached below. The optional onClick callback runs only after the flip, so it sees the
        // new state.
        itemView.onClick {
            with(itemView.findViewById<CheckBox>(R.id.category_child_checkbox)) {
                isChecked = !isChecked
            }
            onClick?.invoke()
        }

        // Attached after isChecked is set, so binding a recycled row never writes the old state
        // back into the model.
        itemView.findViewById<CheckBox>(R.id.category_child_checkbox)
            .setOnCheckedChangeListener { _, isChecked ->
                child.isChecked = isChecked
                // For example, if a parent has three children and two are checked, checking the
                // third makes allChildrenChecked true. The parent is then marked checked, and its
                // row at parentPosition is redrawn.
                if (parent.allChildrenChecked) {
                    parent.isChecked = true
                    itemAdapter?.notifyParentChanged(parentPosition) // Check all parent
                }
                // When only some children are checked, neither branch runs, and the parent keeps
                // its current isChecked value.
                if (parent.noneChildrenChecked) {
                    parent.isChecked = false
                    itemAdapter?.notifyParentChanged(parentPosition)
                }
            }

    }


}
