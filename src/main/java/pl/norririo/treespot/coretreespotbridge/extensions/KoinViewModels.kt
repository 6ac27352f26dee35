/*
 * Lets fragments obtain view models that Koin builds, kept in the view model store of a navigation
 * graph's entry so every destination in that graph gets the same instance.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Makes view models with the definitions of Koin.
 */
class KoinViewModelFactory(
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : ViewModelProvider.Factory {
    /**
     * Looks the class up in the global Koin context, so Koin must be started and hold a definition
     * for it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GlobalContext.get().get(modelClass.kotlin, qualifier, parameters)
}

/**
 * A Koin view model shared by the destinations of one navigation graph.
 */
inline fun <reified T : ViewModel> Fragment.navGraphViewModel(@IdRes navGraphId: Int): Lazy<T> =
    createViewModelLazy(
        T::class,
        { findNavController().getViewModelStoreOwner(navGraphId).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
