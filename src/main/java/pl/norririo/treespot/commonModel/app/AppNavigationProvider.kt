package pl.norririo.treespot.commonModel.app

import android.content.Context

/**
 * A screen that gives its fragments and views the app's navigation.
 */
interface AppNavigationProvider {
    val appNavigation: AppNavigation
}

/**
 * Gives the navigation that fits the context it is asked from.
 */
interface AppNavigationFactory {
    fun fromContext(context: Context): AppNavigation
}
