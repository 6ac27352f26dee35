package pl.norririo.library.lists.recyclerView.expandable

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A row that has rows under it.
 */
interface ExpandableParent<C> {
    val children: List<C>
}

abstract class BaseParentViewHolder<P, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int, parent: P)
}

abstract class BaseChildViewHolder<P, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(parentPosition: Int, childPosition: Int, parent: P, child: C)
}

/**
 * A list of parent rows, each followed by its child rows while it is expanded. Positions given to
 * the holders are those of the parent among the parents and of the child among its siblings.
 */
abstract class BaseExpandableRecyclerAdapter<P : ExpandableParent<C>, C> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var parents: List<P> = emptyList()
    private val expanded = HashSet<Int>()

    /**
     * A row of the list: a parent (child -1) or one of its children.
     */
    private data class Row(val parent: Int, val child: Int)

    private var rows: List<Row> = emptyList()

    abstract fun onCreateParentViewHolder(parent: ViewGroup): BaseParentViewHolder<P, C>

    abstract fun onCreateChildViewHolder(parent: ViewGroup): BaseChildViewHolder<P, C>

    fun setParents(newParents: List<P>) {
        parents = newParents
        expanded.clear()
        updateRows()
    }

    fun expandAll() {
        expanded.addAll(parents.indices)
        updateRows()
    }

    fun getParents(): List<P> = parents

    /**
     * Draws the parent and its children again.
     */
    fun notifyParentChanged(parentPosition: Int) {
        val start = rows.indexOf(Row(parentPosition, -1))
        if (start < 0) return
        val count = 1 + if (parentPosition in expanded) parents[parentPosition].children.size else 0
        notifyItemRangeChanged(start, count)
    }

    private fun updateRows() {
        rows = parents.indices.flatMap { parent ->
            listOf(Row(parent, -1)) + if (parent in expanded) parents[parent].children.indices.map { Row(parent, it) } else emptyList()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position].child < 0) PARENT else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == PARENT) onCreateParentViewHolder(parent) else onCreateChildViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val parent = parents[row.parent]
        if (row.child < 0) (holder as BaseParentViewHolder<P, C>).bind(row.parent, parent)
        else (holder as BaseChildViewHolder<P, C>).bind(row.parent, row.child, parent, parent.children[row.child])
    }

    private companion object {
        const val PARENT = 0
        const val CHILD = 1
    }
}
