/*
 * Reports progress 0, then 30 when a download is needed, then 100. A failed request stops the task
 * and hands an ERROR to errorReceiver instead.
 */
package pl.norririo.framework.guide.backgroundTasks

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import io.ktor.client.HttpClient
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.methods.tryToGet

/**
 * Asks the content server for the time of its database and, when it is not the one in use,
 * downloads the database and switches the app to it.
 */
class UpdateDatabaseTask(private val httpClient: HttpClient) :
    BackgroundTask(TreespotTaskConstants.UPDATE_DATABASE_TASK, needDatabase = true) {

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        receiver(TaskState(0))
        val updateTime = get("/database/update-time") ?: return errorReceiver(error())
        // Both answers are trimmed. A null updateTime, as for the shipped database, always
        // differs, so that database is replaced on the first successful run.
        if (updateTime != TreespotDatabaseManager.memory.updateTime) {
            receiver(TaskState(30))
            val script = get("/database/file") ?: return errorReceiver(error())
            TreespotDatabaseManager.switchTo(script, updateTime)
        }
        receiver(TaskState(100))
    }

    /**
     * Written by get on each failure and read by error() right after, so the message describes the
     * request that just failed; it keeps its previous value after successful requests.
     */
    private var lastError: HttpError? = null

    private fun error() = TaskServiceState.ERROR(task, lastError?.toString())

    private suspend fun get(path: String): String? =
        when (val result: Result<String, HttpError> = httpClient.tryToGet(TreespotDatabaseManager.baseUrl + path)) {
            is Ok -> result.value.trim()
            is Err -> null.also { lastError = result.error }
        }
}
