/*
 * Registers the trail network map feature with the application's component system by supplying one
 * Koin module and no background, service or start-up tasks.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

object TrailNetworkMapComponent : ApplicationComponent {

    private val modules: List<Module> = listOf(
        TrailNetworkMapModule()
    )

    override fun getModules(): List<Module> = modules

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> = emptyList()

    /**
     * Returning null means this component gives no service task provider for synchronization.
     */
    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider? =
        null

    /**
     * Left empty, so nothing runs here at start-up.
     */
    override fun initStartTasks(bundle: Bundle) {
    }
}
