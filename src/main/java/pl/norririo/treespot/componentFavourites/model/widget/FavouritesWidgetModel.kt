/*
 * Tracks one item's favourite state. observe collects the repository's contains flow into
 * resultData through FavouritesResultCollector. toggle chooses between remove and add from the
 * last value there.
 */
package pl.norririo.treespot.componentFavourites.model.widget

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

sealed class FavouritesViewResult {
    object Added : FavouritesViewResult()
    object Removed : FavouritesViewResult()
}

/**
 * Follows whether one item is a favourite, and adds or removes it.
 */
class FavouritesWidgetModel(
    private val favouritesRepository: FavouritesRepository,
    private val scope: CoroutineScope
) {
    val resultData = MutableLiveData<FavouritesViewResult>()

    private var observing: Job? = null

    fun observe(itemId: ItemId) {
        // Cancels the previous collection, so only the latest item's state reaches resultData.
        observing?.cancel()
        observing = scope.launch {
            favouritesRepository.contains(itemId.rawValue).collect(FavouritesResultCollector(this@FavouritesWidgetModel))
        }
    }

    fun toggle(itemId: ItemId) {
        scope.launch {
            // Until a first result arrives, resultData is null, so a toggle made then adds the
            // item.
            if (resultData.value == FavouritesViewResult.Added) favouritesRepository.remove(itemId.rawValue)
            else favouritesRepository.add(itemId.rawValue)
        }
    }
}
