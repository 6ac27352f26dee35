package pl.norririo.treespot.componentFavourites.ui

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import pl.norririo.treespot.componentFavourites.R
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesStateListener
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesViewResult
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesWidgetModel
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * The button that adds an item to the favourites or removes it.
 */
class FavouritesView(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {

    fun setFavourite(favourite: Boolean) {
        setText(if (favourite) R.string.remove_from_favorites else R.string.add_to_favorites)
        isSelected = favourite
    }
}

/**
 * Shows on the button whether the item is a favourite; a tap toggles it, and the listener hears
 * of the change that the tap made.
 */
class FavouritesWidget(
    private val view: FavouritesView,
    private val model: FavouritesWidgetModel,
    private val itemId: ItemId,
    private val listener: FavouritesStateListener
) {
    private var tapped = false

    fun startListening(owner: LifecycleOwner) {
        view.setOnClickListener {
            tapped = true
            model.toggle(itemId)
        }
        model.resultData.observe(owner) { result ->
            view.setFavourite(result == FavouritesViewResult.Added)
            if (!tapped) return@observe
            tapped = false
            if (result == FavouritesViewResult.Added) listener.onAdded(itemId) else listener.onRemoved(itemId)
        }
        model.observe(itemId)
    }
}
