package pl.norririo.library.lists.recyclerView

import androidx.recyclerview.widget.RecyclerView

/**
 * Brings the list back to its first row whenever rows are inserted or the data changes.
 */
class ScrollToTopAfterSubmitDataObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = recyclerView.scrollToPosition(0)

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = recyclerView.scrollToPosition(0)

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = recyclerView.scrollToPosition(0)
}
