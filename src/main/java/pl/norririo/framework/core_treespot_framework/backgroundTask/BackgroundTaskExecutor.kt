package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents

/**
 * The task service: runs the tasks asked for in a bundle (written with putServiceTask), highest
 * priority first, one at a time, with the background tasks that the app's components offer for
 * them, and tells its observers the progress. It is IDLE when nothing runs.
 */
class BackgroundTaskExecutor : TaskServiceObserver {

    private val scope = CoroutineScope(SupervisorJob() + DispatcherProvider.IO)
    private val state = MutableStateFlow<TaskServiceState>(TaskServiceState.IDLE)
    private val queue = Mutex()

    fun execute(bundle: Bundle) {
        state.value = TaskServiceState.RUNNING(bundle)
        scope.launch {
            queue.withLock {
                val tasks = ApplicationComponents.components.flatMap { it.getBackgroundTasks(bundle) }
                bundle.keySet().sortedByDescending { bundle.getInt(it) }.forEach { name ->
                    tasks.filter { it.task.name == name }.forEach { backgroundTask ->
                        runCatching {
                            backgroundTask.doExecute(
                                receiver = { state.value = TaskServiceState.RUNNING(bundle, backgroundTask.task, it) },
                                errorReceiver = { state.value = it }
                            )
                        }.onFailure { state.value = TaskServiceState.ERROR(backgroundTask.task, it.message) }
                    }
                }
                state.value = TaskServiceState.IDLE
            }
        }
    }

    override suspend fun observeService(block: (TaskServiceState) -> Unit) {
        state.collect { block(it) }
    }
}
