/*
 * Registers the app's own component with the framework. It supplies the app's Koin module and
 * builds its background tasks: the database update, audio download and two router builds. It names
 * the router tasks to run at start and creates the provider that chooses the synchronization
 * tasks.
 */
package pl.norririo.treespot.timeMachine.moduleConfiguration

import android.os.Bundle
import io.ktor.client.HttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.CreateNavigationRouterTask
import pl.norririo.framework.guide.backgroundTasks.CreateRouterTask
import pl.norririo.framework.guide.backgroundTasks.DownloadAudioTask
import pl.norririo.framework.guide.backgroundTasks.UpdateDatabaseTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * The app's own part: its module, the database update, audio download and router tasks (the
 * routers are built at start, after the database update), and what its synchronization runs.
 */
object TimeMachineComponent : ApplicationComponent, KoinComponent {

    /**
     * The module list is built once, when the object is first used, and every getModules call
     * returns that same list.
     */
    private val modules = listOf(TimeMachineModule())

    override fun getModules(): List<Module> = modules

    /**
     * Every call creates new task instances. get resolves the HttpClient from Koin at call time,
     * so Koin must already be started, and the current database is read on each call.
     */
    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> =
        listOf(UpdateDatabaseTask(get<HttpClient>()), DownloadAudioTask(),
            CreateRouterTask(TreespotDatabaseManager.currentDatabase), CreateNavigationRouterTask(TreespotDatabaseManager.currentDatabase))

    /**
     * The base router task is put into the start bundle with 50 and the navigation router task
     * with 45.
     */
    override fun initStartTasks(bundle: Bundle) {
        bundle.putServiceTask(TreespotTaskConstants.CREATE_BASE_ROUTER_TASK, 50)
        bundle.putServiceTask(TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK, 45)
    }

    /**
     * A new provider is created for each call, using the given preferences.
     */
    override fun getServiceTaskProvider(preferences: SynchronizationPreferences) = TimeMachineServiceTaskProvider(preferences)
}
