package pl.norririo.treespot.timeMachine.moduleConfiguration

import android.os.Bundle
import io.ktor.client.HttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.guide.backgroundTasks.DownloadAudioTask
import pl.norririo.framework.guide.backgroundTasks.UpdateDatabaseTask

/**
 * The app's own part: its module, the database update and the audio download tasks, and what
 * its synchronization runs.
 */
object TimeMachineComponent : ApplicationComponent, KoinComponent {

    private val modules = listOf(TimeMachineModule())

    override fun getModules(): List<Module> = modules

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> =
        listOf(UpdateDatabaseTask(get<HttpClient>()), DownloadAudioTask())

    override fun getServiceTaskProvider(preferences: SynchronizationPreferences) = TimeMachineServiceTaskProvider(preferences)
}
