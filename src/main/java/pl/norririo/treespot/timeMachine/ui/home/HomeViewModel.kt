/*
 * Backs the home screen with a search-mode flag, two widget models and a search call. load starts
 * both widgets, then watches the task service; whenever it reports IDLE, places of the PLACE
 * category are fetched on the IO dispatcher and their photo years set the shared start and end
 * years in AppConstants. getResult forwards non-empty clauses to the search engine.
 */
package pl.norririo.treespot.timeMachine.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.timeMachine.ui.home.widgets.widget1.Widget1Model
import pl.norririo.treespot.timeMachine.ui.home.widgets.widget2.Widget2Model
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class HomeViewModel(private val taskServiceObserver: TaskServiceObserver,
                    private val appPlaceRepository: AppPlaceRepository,
                    private val searchEngine: SearchEngine) :
    BaseCoroutineViewModel() {

    /**
     * Posted as false in init; only changeSearchState flips it afterwards.
     */
    private val mutableSearchStateData = MutableLiveData<Boolean>()
    val searchStateData: LiveData<Boolean> = mutableSearchStateData

    /**
     * Its executeOnce call in load is keyed "loadHome".
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    val widget1Model = Widget1Model(this, appPlaceRepository)
    val widget2Model = Widget2Model(this, appPlaceRepository)


    init {
        mutableSearchStateData.postValue(false)
    }

    fun load() {
        // Widget loads and the observer subscription all run inside this block, under the single
        // key "loadHome".
        blockScope.executeOnce("loadHome") {
            widget1Model.load()
            widget2Model.load()
            launch {
                // The callback runs for each reported state, so the place query repeats every time
                // the service returns to IDLE.
                taskServiceObserver.observeService { state ->
                    if (state !is TaskServiceState.IDLE) return@observeService

                    // A fresh builder is made for each IDLE event, filtering on type equal to
                    // PLACE.
                    val itemBuilder = ItemSqlBuilder()
                        .filterByType {
                            FilterOption.EQ(it, CategoryType.PLACE)
                        }
                        .withSimple()
                        .withPostalCode().withCity()

                    // The repository query runs on the IO dispatcher, not on the observer's
                    // context.
                    launch(DispatcherProvider.IO) {
                        val places = appPlaceRepository.getPlaces(itemBuilder.buildSql())

                        // Year range spans the oldest and newest photo among all places
                        val from = places.mapNotNull { it.photoYear }.minOrNull()
                        val to = places.mapNotNull { it.photoYear }.maxOrNull()

                        // Both are null when no place has a photo year, and the shared year bounds
                        // keep their previous values. For photo years 1905 and 1960, startYear becomes
                        // 1905 and endYear 1960.
                        from?.let { AppConstants.startYear = it }
                        to?.let { AppConstants.endYear = it }
                    }
                }
            }
        }
    }

    fun changeSearchState() {
        // A value not yet delivered reads as null and counts as false, so that toggle posts true.
        mutableSearchStateData.postValue(!(searchStateData.value ?: false))
    }

    suspend fun getResult(clause: String): List<SearchResult> {
        // Only an exactly empty clause skips the engine; a clause of spaces is still sent.
        if(clause.isEmpty()) return emptyList()
        return searchEngine.query(clause)
    }

}
