/*
 * Keeps the first home list in LiveData. load() queries the places of one category, heaviest
 * first, and posts them. Besides explicit calls, every emission of the database update flow runs
 * load() again. Both loads run as coroutines of the model's own scope.
 */
package pl.norririo.treespot.timeMachine.ui.home.widgets.widget1

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * The first list of the home screen: the places of the Royal Route category, heaviest first,
 * loaded again after each database update.
 */
class Widget1Model(
    lifecycleOwner: LifecycleOwner,
    private val appPlaceRepository: AppPlaceRepository
) : BaseWidgetModel(lifecycleOwner) {

    /**
     * Writable only here; observers see the read-only placesLiveData.
     */
    private val places = MutableLiveData<List<AppPlace>>()
    val placesLiveData: LiveData<List<AppPlace>> = places

    /**
     * The collection runs for as long as the model's scope lives, so it reloads on every database
     * update and not only once.
     */
    init {
        launch { TreespotDatabaseManager.observeDatabaseUpdate.collect { load() } }
    }

    /**
     * Returns the launched Job. postValue lets the result arrive from any thread. When two loads
     * overlap, the one that posts last is what observers see.
     */
    fun load() = launch {
        places.postValue(
            appPlaceRepository.getPlaces(
                ItemSqlBuilder()
                    .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }
                    .filterByAnyCategoryId { FilterOption.EQ(it, AppConstants.traktKrolewskiCategoryId) }
                    .withSimple()
                    .sortByWeight { SortOption.DESC(it) }
                    .buildSql()
            )
        )
    }
}
