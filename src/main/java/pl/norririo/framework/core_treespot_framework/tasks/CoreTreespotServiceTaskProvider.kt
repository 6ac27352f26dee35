/*
 * Gathers background service tasks, each paired with an Int. getAllServiceTasks first collects the
 * per-database tasks for every TreespotDatabase value and then the offline data tasks. For the
 * offline data tasks, each OfflineDataType passes through getSynchronizedServiceTasks, which adds
 * that type's tasks only when the synchronization preferences mark it synchronized. Subclasses
 * supply the per-database tasks and one task list for each offline data type.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

abstract class CoreTreespotServiceTaskProvider(
        private val synchronizationPreferences: SynchronizationPreferences): ServiceTaskProvider {
    override fun getAllServiceTasks(): List<Pair<ServiceTask, Int>> {
        return mutableListOf<Pair<ServiceTask, Int>>().apply {
            // Each database adds its own tasks; the offline data tasks follow once.
            TreespotDatabase.values().forEach {
                addAll(getServiceTasksForDatabase(it))
            }
            addAll(getOfflineDataServiceTasks())
        }
    }
    override fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>> {
        return mutableListOf<Pair<ServiceTask, Int>>().apply {
            // Types are visited in enum declaration order, so the returned list keeps that order;
            // if no type is synchronized, the list is empty.
            addAll(OfflineDataType.values().map { getSynchronizedServiceTasks(it) }.flatten())
        }
    }

    override fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>> {
        return mutableListOf<Pair<ServiceTask, Int>>().apply {
            if (synchronizationPreferences.isSynchronized(offlineDataType))
                addAll(getServiceTasksForType(offlineDataType))
        }
    }

    /**
     * Returns the tasks for a type without checking the preferences, so callers that must honour
     * synchronization go through getSynchronizedServiceTasks instead.
     */
    override fun getServiceTasksForType(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>{
        return  mutableListOf<Pair<ServiceTask, Int>>().apply {
            // A type with no branch here contributes no tasks and yields an empty list.
            when(offlineDataType){
                OfflineDataType.PHOTOS -> addAll(getOfflinePhotoTasks())
                OfflineDataType.QUEST_MULTIMEDIA -> addAll(getQuestMultimediaTasks())
                OfflineDataType.AUDIO_GUIDE_MULTIMEDIA -> addAll(getAudioGuideMultimediaTasks())
                OfflineDataType.PANORAMAS -> addAll(getPanoramasTasks())
                OfflineDataType.MAP -> addAll(getMapOfflineTasks())
                else -> {}
            }
        }
    }

    abstract fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getPanoramasTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>>
}
