package pl.norririo.framework.core_treespot_framework.component

import android.os.Bundle
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

/**
 * A part of the app: its Koin modules, the background tasks it runs and the tasks it adds to the
 * start of the app.
 */
interface ApplicationComponent {
    fun getModules(): List<Module>

    fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> = emptyList()

    fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider? = null

    /**
     * Adds this component's tasks to the bundle of tasks run at start.
     */
    fun initStartTasks(bundle: Bundle) {}
}

/**
 * The components of the running app: those the Application lists and those that register
 * themselves through androidx.startup. One registered after Koin has started joins it at once.
 */
object ApplicationComponents {
    private val registered = LinkedHashSet<ApplicationComponent>()

    val components: List<ApplicationComponent>
        get() = synchronized(registered) { registered.toList() }

    fun registerComponent(component: ApplicationComponent) {
        val added = synchronized(registered) { registered.add(component) }
        if (added && GlobalContext.getOrNull() != null) loadKoinModules(component.getModules())
    }
}
