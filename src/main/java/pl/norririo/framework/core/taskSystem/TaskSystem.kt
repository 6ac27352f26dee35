package pl.norririo.framework.core.taskSystem

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

/**
 * A task that can be asked of the background task service by name.
 */
interface ServiceTask {
    val name: String
}

/**
 * The progress of the running task, 0 to 100.
 */
open class TaskState(open val progress: Int = 0) {
    companion object {
        fun calcProgress(index: Int, total: Int): Int = if (total == 0) 100 else index * 100 / total
    }
}

sealed class TaskServiceState {
    object IDLE : TaskServiceState()
    /**
     * The service has tasks to run; task and state are those of the one running, null before it
     * starts.
     */
    class RUNNING(val tasks: Bundle, val task: ServiceTask? = null, val state: TaskState? = null) : TaskServiceState()
    class ERROR(val task: ServiceTask, val message: String?) : TaskServiceState()
}

/**
 * One job of the task service. Tasks that need the database run once it is open.
 */
abstract class BackgroundTask(
    val task: TreespotTaskConstants,
    val needDatabase: Boolean = false,
    val needGpxCreatorService: Boolean = false,
    val isForSynchronization: Boolean = false
) {
    abstract suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    )
}

/**
 * Lets a screen follow the task service: the block gets the current state and every change.
 */
interface TaskServiceObserver {
    suspend fun observeService(block: (TaskServiceState) -> Unit)
}
