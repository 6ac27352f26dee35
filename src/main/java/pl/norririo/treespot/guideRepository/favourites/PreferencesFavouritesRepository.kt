package pl.norririo.treespot.guideRepository.favourites

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * Keeps the favourites in the app's preferences, apart from the guide's database, which an update
 * replaces; the newest favourite comes last.
 */
class PreferencesFavouritesRepository(context: Context) : FavouritesRepository {

    private val preferences = context.getSharedPreferences("FAVOURITES", Context.MODE_PRIVATE)

    private val ids = MutableStateFlow(
        preferences.getString(KEY, "").orEmpty().split(',').mapNotNull { it.toIntOrNull() }
    )

    override fun observeAll(): Flow<List<Int>> = ids

    override fun contains(id: Int): Flow<Boolean> = flow { ids.collect(FavouriteContainsCollector(this, id)) }

    override suspend fun add(id: Int) = save(ids.value - id + id)

    override suspend fun remove(id: Int) = save(ids.value - id)

    private fun save(newIds: List<Int>) {
        preferences.edit().putString(KEY, newIds.joinToString(",")).apply()
        ids.value = newIds
    }

    private companion object {
        const val KEY = "FAVOURITE_IDS"
    }
}
