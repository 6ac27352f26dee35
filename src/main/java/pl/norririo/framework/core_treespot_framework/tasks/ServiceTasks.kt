/*
 * Names the framework's service tasks and the interfaces that list them as pairs of a task and an
 * Int priority, which the task service sorts highest first.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

/**
 * BackgroundTaskExecutor matches bundle keys against task.name, so renaming a constant changes
 * which background task a key selects.
 */
enum class TreespotTaskConstants : ServiceTask {
    LOAD_GPX_FILES,
    UPDATE_DATABASE_TASK,
    DOWNLOAD_GPX_TASK,
    CREATE_NAVIGATION_ROUTER_TASK,
    CREATE_BASE_ROUTER_TASK,
    DOWNLOAD_AUDIO_TASK
}

/**
 * The tasks an app runs at start, each with its priority.
 */
interface ServiceTasks {
    val tasks: List<Pair<ServiceTask, Int>>
}

interface ServiceTaskProvider {
    fun getAllServiceTasks(): List<Pair<ServiceTask, Int>>
    fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>>
    fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>
    fun getServiceTasksForType(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>
    fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>>
}
