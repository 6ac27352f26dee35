/*
 * Registers the favourites feature with the app's component registry when androidx Startup runs
 * it, and supplies the Koin modules it contributes.
 */
package pl.norririo.treespot.componentFavourites

import android.content.Context
import androidx.startup.Initializer
import org.koin.core.module.Module
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents

class FavouritesComponent : ApplicationComponent, Initializer<Unit> {
    private val modules = listOf(FavouritesModule())

    /**
     * An empty list means Startup need not run any other initializer before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>> {
        return mutableListOf()
    }

    override fun create(context: Context) {
        ApplicationComponents.registerComponent(this)
    }

    override fun getModules(): List<Module> {
        return modules
    }
}
