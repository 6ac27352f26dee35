/*
 * Shows whether the database in use matches the content server's update time. start checks once
 * and then watches the task service. A click marks an update as in progress, shows UPDATING and
 * posts a Synchronize effect with every component's service tasks. When the service reports IDLE
 * while that mark is set, the mark clears and the check runs again. Each state is built from
 * scratch, so a new check clears an earlier error.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import io.ktor.client.HttpClient
import kotlinx.coroutines.launch
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.methods.tryToGet
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

enum class LoadingType { NONE, CHECKING, UPDATING }

/**
 * isDatabaseUpToDate starts true, so nothing reads as outdated before the first check ends.
 */
data class SettingsViewState(
    val loadingType: LoadingType = LoadingType.NONE,
    val showError: Boolean = false,
    /** Why the check failed; the screen puts it in words. */
    val error: HttpError? = null,
    val isDatabaseUpToDate: Boolean = true
)

sealed class SettingsDatabaseViewEffect {
    class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : SettingsDatabaseViewEffect()
}

/**
 * Whether the database is the content server's newest; an update, with the rest of the components'
 * synchronization, is handed to the task service, and checked again once the service is idle.
 */
class SettingsDatabaseViewModel(
    private val httpClient: HttpClient,
    private val taskServiceObserver: TaskServiceObserver,
    private val synchronizationPreferences: SynchronizationPreferences
) : BaseCoroutineViewModel() {

    private val mutableViewStateData = MutableLiveData(SettingsViewState())
    val viewStateData: LiveData<SettingsViewState> = mutableViewStateData

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<SettingsDatabaseViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<SettingsDatabaseViewEffect>> = mutableViewEffectData

    private val functionBlock = LoggingFunctionBlock()
    /**
     * Set only by onUpdateDatabaseClicked and cleared by the observer; without it, any IDLE,
     * including the initial one, would start a check.
     */
    private var updating = false

    fun start() = functionBlock.executeOnce("start") {
        checkUpdateTime()
        launch {
            taskServiceObserver.observeService { state ->
                if (updating && state == TaskServiceState.IDLE) {
                    updating = false
                    checkUpdateTime()
                }
            }
        }
    }

    fun checkUpdateTime() {
        mutableViewStateData.value = SettingsViewState(loadingType = LoadingType.CHECKING)
        launch {
            // The body is trimmed before the comparison. A null updateTime, as for the shipped
            // database, never matches, so that database always reads as outdated when the server
            // answers.
            val result: Result<String, HttpError> = httpClient.tryToGet(TreespotDatabaseManager.baseUrl + "/database/update-time")
            mutableViewStateData.value = when (result) {
                is Ok -> SettingsViewState(isDatabaseUpToDate = result.value.trim() == TreespotDatabaseManager.memory.updateTime)
                is Err -> SettingsViewState(showError = true, error = result.error)
            }
        }
    }

    fun onUpdateDatabaseClicked() {
        // The flag is raised before the effect is posted, so the IDLE that follows the service's
        // run starts the recheck.
        updating = true
        mutableViewStateData.value = SettingsViewState(loadingType = LoadingType.UPDATING)
        mutableViewEffectData.postEvent(SettingsDatabaseViewEffect.Synchronize(
            ApplicationComponents.components.mapNotNull { it.getServiceTaskProvider(synchronizationPreferences) }
                .flatMap { it.getAllServiceTasks() }
        ))
    }
}
