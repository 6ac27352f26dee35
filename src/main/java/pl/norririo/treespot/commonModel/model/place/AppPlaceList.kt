/*
 * A RecyclerView of places whose layout manager, optional snapping and adapter are set up by
 * initialize. Every other method uses the lateinit adapter, so initialize must run first. Rows are
 * diffed with the given item callback, NamedItemCallback by default. Clicks and swipes reach
 * callers as the AppPlace read from the adapter.
 */
package pl.norririo.treespot.commonModel.model.place

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import pl.norririo.library.lists.recyclerView.SimpleListAdapter
import pl.norririo.library.lists.recyclerView.SwipedItem
import pl.norririo.library.lists.recyclerView.ViewHolderManager
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

/**
 * A list of places; initialize it before submitting places.
 */
class AppPlaceList(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Set only in initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var placeAdapter: SimpleListAdapter<AppPlace>

    fun initialize(
        viewHolderManager: ViewHolderManager<AppPlace>,
        layoutManager: LayoutManager,
        snapHelper: SnapHelper? = null,
        listItemCallback: DiffUtil.ItemCallback<AppPlace> = NamedItemCallback()
    ) {
        this.layoutManager = layoutManager
        // Without a snap helper the list scrolls freely.
        snapHelper?.attachToRecyclerView(this)
        placeAdapter = SimpleListAdapter(viewHolderManager, listItemCallback)
        adapter = placeAdapter
    }

    fun onRowClickedListener(listener: (AppPlace) -> Unit) =
        placeAdapter.setOnViewClicked { _, _, place -> listener(place) }

    fun submitList(places: MutableList<AppPlace>) = placeAdapter.onNewData(places)

    /**
     * Lets a row be swiped away in the given directions; the callback gets the swiped place.
     */
    fun touchCallback(swipeDirs: Int, callback: (SwipedItem<AppPlace>) -> Unit) =
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, swipeDirs) {
            // No drag directions are given and onMove returns false, so rows can only be swiped,
            // never reordered.
            override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder) = false

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
                // The position is read at swipe time and passed on with the place, so the caller
                // knows which row was swiped; when getItemOnPosition gives null, nothing is
                // reported.
                val position = viewHolder.bindingAdapterPosition
                placeAdapter.getItemOnPosition(position)?.let { callback(SwipedItem(it, position)) }
            }
        }).attachToRecyclerView(this)
}
