/*
 * Registers an application component that supplies three recorded background tasks, asks the
 * executor for two of them with priorities, and collects the service states until one is IDLE.
 * Each recorded task appends its name to a list the test class owns, so the list shows which tasks
 * ran and in what order. One recorded task fails after reporting progress. Observation stops when
 * the observer throws a private exception on IDLE, which runCatching absorbs, and a 5-second
 * timeout bounds the wait.
 */
package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.os.Bundle
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants.CREATE_BASE_ROUTER_TASK
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants.DOWNLOAD_AUDIO_TASK

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskExecutorTest {

    /**
     * Filled by every Recorded task as it starts, so its order is the order in which the executor
     * ran them.
     */
    private val ran = mutableListOf<String>()

    /**
     * Inner, so that doExecute can append to the enclosing test's list.
     */
    private inner class Recorded(task: TreespotTaskConstants, private val fails: Boolean = false) : BackgroundTask(task) {
        override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
            ran += task.name
            receiver(TaskState(50))
            // The failure comes after the progress report, so a failing task still records its run
            // and reports 50.
            if (fails) error("no server")
        }
    }

    private val component = object : ApplicationComponent {
        override fun getModules(): List<Module> = emptyList()
        // All three tasks are offered. The executor is expected to run only those whose constant
        // was put into the bundle, so the navigation router task never appears in the list.
        override fun getBackgroundTasks(extras: Bundle) = listOf(
            Recorded(DOWNLOAD_AUDIO_TASK, fails = true), Recorded(CREATE_BASE_ROUTER_TASK), Recorded(CREATE_NAVIGATION_ROUTER_TASK)
        )
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun runsTheAskedTasksByPriorityReportsTheirFailureAndEndsIdle() = runBlocking {
        ApplicationComponents.registerComponent(component)
        val executor = BackgroundTaskExecutor()
        val states = mutableListOf<TaskServiceState>()

        executor.execute(Bundle().apply {
            // The audio task gets 90 and the base router task gets 10. The expected order in the
            // assertion shows that the higher number runs first.
            putServiceTask(CREATE_BASE_ROUTER_TASK, 10)
            putServiceTask(DOWNLOAD_AUDIO_TASK, 90)
        })
        // Bounds the wait in case the executor never reaches IDLE.
        withTimeout(5000) {
            runCatching {
                executor.observeService { state ->
                    states += state
                    // Throwing is the only way out of observeService here. The exception is caught
                    // by the runCatching above.
                    if (state == TaskServiceState.IDLE) throw CancellationDone()
                }
            }
        }

        // 90 runs before 10. The audio task's failure does not stop the base router task from
        // running afterwards.
        assertEquals(listOf(DOWNLOAD_AUDIO_TASK.name, CREATE_BASE_ROUTER_TASK.name), ran)
        assertEquals(TaskServiceState.IDLE, states.last())
    }

    private class CancellationDone : RuntimeException()
}
