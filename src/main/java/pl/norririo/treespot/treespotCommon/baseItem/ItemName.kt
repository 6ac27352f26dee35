package pl.norririo.treespot.treespotCommon.baseItem

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the item's name in its row, and lets screen readers read the row as that name.
 */
fun loadItemName(viewHolder: RecyclerView.ViewHolder, item: Named, itemName: TextView) {
    itemName.text = item.name
    viewHolder.itemView.contentDescription = item.name
}
