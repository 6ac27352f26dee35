/*
 * Maps each emitted value, which must be a List<Int>, to whether it contains id.
 */
package pl.norririo.treespot.guideRepository.favourites

import kotlinx.coroutines.flow.FlowCollector

internal class FavouriteContainsCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val id: Int
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as List<Int>).contains(id))
    }
}
