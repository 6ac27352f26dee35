/*
 * Exposes the planner's regular entries as a flow of id lists. The list is loaded lazily once and
 * cached in a state flow. It is reloaded in full after every add or remove, so all collectors see
 * the change.
 */
package pl.norririo.treespot.guideRepository.favourites

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.repository.PlannerRepository
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * The favourites are the items of the guide's planner.
 */
class PlannerFavouritesRepository(private val planner: PlannerRepository = PlannerRepository()) : FavouritesRepository {

    private val ids = MutableStateFlow<List<Int>?>(null)

    override fun observeAll(): Flow<List<Int>> = flow {
        // A load runs only while nothing is cached yet; filterNotNull hides the initial null from
        // collectors.
        if (ids.value == null) reload()
        emitAll(ids.filterNotNull())
    }

    override fun contains(id: Int): Flow<Boolean> = flow { observeAll().collect(FavouriteContainsCollector(this, id)) }

    override suspend fun add(id: Int) = reload { planner.addToPlanner(id, PlannerType.REGULAR_TREESPOT) }

    override suspend fun remove(id: Int) = reload { planner.removeFromPlanner(id, PlannerType.REGULAR_TREESPOT) }

    /**
     * The change runs on the IO dispatcher before the full reload, so the published list already
     * reflects it.
     */
    private suspend fun reload(change: () -> Unit = {}) = withContext(DispatcherProvider.IO) {
        change()
        ids.value = planner.simpleLoadItems(PlannerType.REGULAR_TREESPOT).map { it.id }
    }
}
