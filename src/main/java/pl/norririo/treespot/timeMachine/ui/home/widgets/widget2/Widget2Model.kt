/*
 * Queries the repository for up to 20 places in one fixed category and publishes them through a
 * read-only LiveData. load() builds the SQL, sorting by recommended and then by weight, both
 * descending, and posts the result from a coroutine. Init subscribes to database updates and calls
 * load() on each one. Nothing loads at construction, so the first data needs an explicit load() or
 * an update.
 */
package pl.norririo.treespot.timeMachine.ui.home.widgets.widget2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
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

class Widget2Model(
    lifecycleOwner: LifecycleOwner,
    private val appPlaceRepository: AppPlaceRepository
) : BaseWidgetModel(lifecycleOwner) {

    /**
     * Only this class writes to it; observers get the read-only view below.
     */
    private val mutablePlacesLiveData = MutableLiveData<List<AppPlace>>()
    val placesLiveData: LiveData<List<AppPlace>> = mutablePlacesLiveData

    init {
        // Reload the places whenever the database reports an update
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                System.out.println("TreespotDatabaseManager.observeDatabaseUpdate widget 2")
                // Each update launches its own load coroutine, so updates that arrive close
                // together may run overlapping queries.
                load()
            }
        }
    }


    fun load() {
        launch {
            // Weight only orders places that tie on the recommended sort.
            val sql = ItemSqlBuilder()
                .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }
                .filterByAnyCategoryId { FilterOption.EQ(it, AppConstants.gettoWarszawskieCategoryId) }
                .withSimple()
                .sortByRecommended { SortOption.DESC(it) }
                .sortByWeight { SortOption.DESC(it) }
                .withLimitAndOffset(20)
                .buildSql()

            // postValue can be called from any thread. If several results are posted before the
            // main thread runs, observers see only the latest.
            mutablePlacesLiveData.postValue(appPlaceRepository.getPlaces(sql))
        }
    }
}
