package pl.norririo.treespot.timeMachine.navigation

import android.content.Context
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.timeMachine.navigation.appNav.OutsideActivityAppNav

/**
 * Inside AppActivity the navigation moves within its graph; from any other screen it starts
 * AppActivity on the destination.
 */
class TimeMachineNavigationFactory : AppNavigationFactory {
    override fun fromContext(context: Context): AppNavigation =
        (context as? AppActivity)?.appNavigation ?: OutsideActivityAppNav(context, qrClick = {})
}
