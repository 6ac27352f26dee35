/*
 * Plugs the categories feature into the application as a component that supplies one Koin module,
 * CategoriesModule. It adds no background tasks and no service task provider, and it does nothing
 * when start tasks are run.
 */
package pl.norririo.treespot.componentCategories.moduleConfiguration

import android.os.Bundle
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

object CategoriesComponent : ApplicationComponent {

    /**
     * Built once when the object is first used, so every getModules call returns this same
     * one-element list.
     */
    private val categoryModules = listOf(CategoriesModule())

    override fun getModules(): List<Module> {
        return categoryModules
    }

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        return listOf()
    }

    /**
     * Null means this component has no service task provider.
     */
    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider? {
        return null
    }

    override fun initStartTasks(bundle: Bundle) {

    }
}
