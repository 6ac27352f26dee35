package pl.norririo.treespot.treespotCommon.favourites

import kotlinx.coroutines.flow.Flow

/**
 * The ids of the items the user keeps as favourites.
 */
interface FavouritesRepository {
    fun observeAll(): Flow<List<Int>>

    /**
     * Whether the item is a favourite, now and after each change.
     */
    fun contains(id: Int): Flow<Boolean>

    suspend fun add(id: Int)

    suspend fun remove(id: Int)
}
