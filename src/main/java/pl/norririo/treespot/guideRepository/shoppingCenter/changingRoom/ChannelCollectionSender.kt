package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.flow.FlowCollector

import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem

// On every item change, reloads all collections and pushes them to the repository channel.
class ChannelCollectionSender(
    private val repository: SqlChangingRoomCollectionRepository
) : FlowCollector<List<ChangingRoomCollectionItem>> {
    override suspend fun emit(value: List<ChangingRoomCollectionItem>) {
        // The changed items themselves are ignored: any emission triggers a full reload. send may
        // suspend until the channel accepts it.
        repository.channel.send(element = repository.getAllCollections())
    }
}
