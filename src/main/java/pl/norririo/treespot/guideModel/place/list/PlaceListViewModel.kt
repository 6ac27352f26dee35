/*
 * Loads place items from the database and turns them into PlaceListViewState for the screen.
 * loadAll builds a list of modifiers from the defaults, an optional category and the user's last
 * location. executeLoadWithModifiers then publishes the selected categories and passes the
 * modifiers to inHandler, which was built with the createNewSqlBuilder and loadItemsAsync
 * callbacks. loadItems post-processes the loaded places with outHandler and emits a result, and
 * each result is folded into the state. A load also runs again when itemModifierData emits or the
 * database reports an update.
 */
package pl.norririo.treespot.guideModel.place.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.state.BoxedValue
import pl.norririo.library.mvvm.architecture.liveData.state.stateScanMap
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class PlaceListViewModel(
    private val appPlaceRepository: AppPlaceRepository,
    internal val categoryRepository: CategoryRepository
) : SqlItemListViewModel<AppPlace, ItemSqlBuilder>() {

    private val resultData = MutableLiveData<PlaceListViewResult>()
    private val silentResultData = MutableLiveData<PlaceListViewResult>()
    /**
     * Fed by two scans, one over resultData and one over silentResultData, and each scan is seeded
     * with its own fresh PlaceListViewState.
     */
    private val mutableStateData = MediatorLiveData<BoxedValue<PlaceListViewState>>()
    val stateData: LiveData<BoxedValue<PlaceListViewState>> = mutableStateData
    private val outHandler = PlaceModifierHandler()
    private val inHandler = SqlItemModifierHandler(
        { createNewSqlBuilder() },
        { loadItemsAsync(it) }
    )
    internal val mutableSelectedCategoriesData = MutableLiveData<CategoriesModifiers?>()
    val selectedCategories: LiveData<CategoriesModifiers?> = mutableSelectedCategoriesData
    /**
     * A mutable list, so filterByDate can replace its contents before a load reads it.
     */
    override val defaultModifiers: MutableList<ItemModifier> = mutableListOf(ItemModifier.Sort.Weight(false))

    init {
        mutableStateData.stateScanMap(
            PlaceListViewState(),
            resultData,
            { lastState, result -> mapResultToViewState(lastState, result) }
        )
        mutableStateData.stateScanMap(
            PlaceListViewState(),
            silentResultData,
            { lastState, result -> mapResultToViewState(lastState, result) }
        )

        // Each non-null modifier list starts its own load coroutine.
        itemModifierData.observeSkipNull(this) { itemModifiers ->
            launch { executeLoadWithModifiers(itemModifiers) }
        }
        launch {
            // Any database update reloads the list with currentModifiers.
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                loadWithModifiers(currentModifiers)
            }
        }
    }

    /**
     * The base query for every load, holding place items plus their simple, postal code and city
     * data.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder {
        return ItemSqlBuilder()
            // keeps place items only
            .filterByType { it.place() }
            .withSimple()
            .withPostalCode()
            .withCity()
    }

    /**
     * Only changes loads that read defaultModifiers afterwards, so it has to be called before
     * loadAll to affect that load.
     */
    fun filterByDate() {
        defaultModifiers.clear()
        defaultModifiers.add(ItemModifier.Sort.ModifyDate(false))
    }

    fun loadAll(categoryId: Int?) {
        executeOnce("loadAll") {
            launch {
                // a missing or zero id means no category filter
                val categoryFilterModifier = categoryId?.takeIf { it != 0 }?.let {
                    val category = categoryRepository.getChildCategoryById(it)
                    ItemModifier.Category(listOf(category))
                }
                // For example, categoryId 5 gives [Weight, Category(child 5)], while null or 0
                // leaves just the defaults.
                val modifiers = categoryFilterModifier?.let { defaultModifiers + it } ?: defaultModifiers
                val userLocation = CoroutinePermissions.instance.getLastLocation()
                val distanceFilterModifier = ItemModifier.create(userLocation)
                // When create returns null, no distance modifier is added. Otherwise it goes at
                // the front of the list.
                val modifiersToUse = distanceFilterModifier?.let { listOf(it) + modifiers } ?: modifiers
                loadWithModifiers(modifiersToUse)
            }
        }
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        // Flattens the categories of every Category modifier, so with no such modifier the value
        // is an empty list rather than null.
        mutableSelectedCategoriesData.changeValue(
            CategoriesModifiers(modifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categories })
        )
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        val places = appPlaceRepository.getPlaces(sql)
        // Post-processing uses currentModifiers, not the list that was passed to
        // executeLoadWithModifiers.
        val modifiedPlaces = outHandler.handle(currentModifiers, places)
        resultData.changeValue(PlaceListViewResult.PlacesLoaded(modifiedPlaces))
    }

    private fun mapResultToViewState(
        lastState: PlaceListViewState,
        result: PlaceListViewResult
    ): PlaceListViewState {
        return result.toViewState(lastState)
    }

    fun hideMapButton() {
        // This assigns value directly, which LiveData only allows on the main thread.
        silentResultData.value = PlaceListViewResult.MapButtonVisibilityChanged(false)
    }

    fun showMapButton() {
        silentResultData.value = PlaceListViewResult.MapButtonVisibilityChanged(true)
    }
}
