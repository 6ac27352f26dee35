/*
 * Bridges a flow of untyped values to a list collector: each emission is treated as the full item
 * list, narrowed, then re-emitted downstream.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.flow.FlowCollector

import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem

// Forwards only the items belonging to the given collection.
class CollectionItemsCollector<T>(
    private val collector: FlowCollector<List<ChangingRoomCollectionItem>>,
    private val collectionId: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values emitted here must be lists of ChangingRoomCollectionItem; a non-List value throws
        // ClassCastException.
        val all = value as List<ChangingRoomCollectionItem>
        val selectedCollectionItems = all.filter { it.collectionId == collectionId }
        collector.emit(value = selectedCollectionItems)
    }
}
