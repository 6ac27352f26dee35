/*
 * A generic RecyclerView adapter that takes its holders from a ViewHolderManager and its rows from
 * onNewData. onNewData swaps in a copy of the list. It then either redraws everything or, with an
 * item callback, runs DiffUtil on the old and new lists and dispatches only the changes. Each bind
 * attaches a click listener that reads the holder's current position, so clicks report the right
 * row after moves.
 */
package pl.norririo.library.lists.recyclerView

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder

/**
 * Makes the view holders of a list.
 */
interface ViewHolderManager<T> {
    fun createViewHolder(parent: ViewGroup): BaseViewHolder<T>
}

class SimpleViewHolderManager<T>(private val create: (ViewGroup) -> BaseViewHolder<T>) : ViewHolderManager<T> {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<T> = create(parent)
}

/**
 * A row swiped off the list.
 */
class SwipedItem<T>(val item: T, val position: Int)

/**
 * Shows a list of rows. With an item callback, new data is compared with the old and only the
 * changed rows are redrawn.
 */
open class SimpleListAdapter<T>(
    private val viewHolderManager: ViewHolderManager<T>,
    private val itemCallback: DiffUtil.ItemCallback<T>? = null
) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    private var items: List<T> = emptyList()
    private var onViewClicked: ((View, Int, T) -> Unit)? = null

    fun setOnViewClicked(listener: (view: View, position: Int, row: T) -> Unit) {
        onViewClicked = listener
    }

    fun getItemOnPosition(position: Int): T? = items.getOrNull(position)

    fun onNewData(newItems: List<T>) {
        // The old list is kept before items is replaced, because the diff callback compares the
        // two lists.
        val oldItems = items
        // Copied so that later changes to the caller's list cannot put the rows out of step with
        // the notifications.
        items = newItems.toList()
        val callback = itemCallback ?: return notifyDataSetChanged()
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = items.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                callback.areItemsTheSame(oldItems[oldPosition]!!, items[newPosition]!!)
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                callback.areContentsTheSame(oldItems[oldPosition]!!, items[newPosition]!!)
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        viewHolderManager.createViewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.bind(position, items[position])
        holder.itemView.setOnClickListener { view ->
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) onViewClicked?.invoke(view, current, items[current])
        }
    }
}
