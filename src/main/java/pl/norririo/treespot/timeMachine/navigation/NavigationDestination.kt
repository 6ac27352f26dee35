package pl.norririo.treespot.timeMachine.navigation

import android.os.Bundle
import pl.norririo.framework.core.destination.putNavigationDestination as putFrameworkDestination

/**
 * Written under the framework's key, which AppActivity reads through navigationDestination.
 */
fun Bundle.putNavigationDestination(destination: Int): Bundle = putFrameworkDestination(destination)
