/*
 * Starts the app: it sets the settings, runs the base start-up, registers three more components
 * and starts Koin. The Koin modules are the three fixed ones followed by those of every registered
 * component.
 */
package pl.norririo.treespot.timeMachine

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonModel.model.AppRepositoryModule
import pl.norririo.treespot.componentCategories.moduleConfiguration.CategoriesComponent
import pl.norririo.treespot.guideModel.moduleConfiguration.GuideModule
import pl.norririo.treespot.guideRepository.GuideRepositoryModule
import pl.norririo.treespot.timeMachine.moduleConfiguration.TimeMachineComponent
import pl.norririo.treespot.componentMap.moduleConfiguration.TrailNetworkMapComponent

/**
 * Registers the app's components beside those androidx.startup registered, and starts Koin with
 * the modules of all of them.
 */
class TimeMachineApplication : TreespotApplication() {

    override fun onCreate() {
        // The settings are assigned before super.onCreate, so they are already set while the base
        // start-up runs.
        settings = ApplicationSettings
        super.onCreate()
        // These registrations must come before startKoin, because the module list is read from
        // ApplicationComponents.components at that point; a component registered later would add
        // no modules.
        ApplicationComponents.registerComponent(CategoriesComponent)
        ApplicationComponents.registerComponent(TimeMachineComponent)
        ApplicationComponents.registerComponent(TrailNetworkMapComponent)
        startKoin {
            androidContext(this@TimeMachineApplication)
            // The fixed modules come first, then each component's modules in the order the
            // components were registered.
            modules(
                listOf(AppRepositoryModule.module, GuideRepositoryModule(), GuideModule()) +
                    ApplicationComponents.components.flatMap { it.getModules() }
            )
        }
    }
}
