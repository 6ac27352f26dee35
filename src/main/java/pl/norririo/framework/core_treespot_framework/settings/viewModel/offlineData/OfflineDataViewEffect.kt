/*
 * One-off events for the offline data screen: synchronize the given prioritized tasks, report that
 * there is no internet, or the MapCreator event.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import pl.norririo.framework.core.taskSystem.ServiceTask

sealed class OfflineDataViewEffect {
    class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : OfflineDataViewEffect()
    object NoInternetError : OfflineDataViewEffect()
    object MapCreator : OfflineDataViewEffect()
}
