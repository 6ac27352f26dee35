/*
 * Turns each Boolean from a collected flow into a result posted to the model's resultData: true
 * posts Added and false posts Removed.
 */
package pl.norririo.treespot.componentFavourites.model.widget

import kotlinx.coroutines.flow.FlowCollector

internal class FavouritesResultCollector(

    private val model: FavouritesWidgetModel

) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            model.resultData.postValue(FavouritesViewResult.Added)
        } else {
            model.resultData.postValue(FavouritesViewResult.Removed)
        }
    }
}
