package pl.norririo.treespot.mapServices.routeFinder.navigationType

import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes

/**
 * The bicycle kinds that this app's route finder knows besides the engine's foot and bike.
 */
val NavigationTypes.trekkingBike: NavigationType get() = NavigationType("trekking")

val NavigationTypes.testBike: NavigationType get() = NavigationType("test")

val NavigationTypes.mtbBike: NavigationType get() = NavigationType("mtb")
