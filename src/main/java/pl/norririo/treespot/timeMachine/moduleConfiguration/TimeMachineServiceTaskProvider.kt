package pl.norririo.treespot.timeMachine.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

/**
 * The synchronization of this app: its database from the content server and the audio guide's
 * sounds. Photos and the map area are downloaded from the settings screen itself.
 */
class TimeMachineServiceTaskProvider(synchronizationPreferences: SynchronizationPreferences) :
    CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> =
        listOf(TreespotTaskConstants.UPDATE_DATABASE_TASK to 60)

    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> =
        listOf(TreespotTaskConstants.DOWNLOAD_AUDIO_TASK to 30)

    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> = emptyList()
    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> = emptyList()
    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> = emptyList()
    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> = emptyList()
}
