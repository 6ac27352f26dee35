/*
 * Declares the navigation actions that screens can request without depending on one
 * implementation. These actions open detail, list, map, settings and static pages, start route
 * finding, run a destination creator, or reload the app.
 */
package pl.norririo.treespot.commonModel.app

import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId

interface AppNavigation {

    fun openQr()

    fun reloadApp()

    fun navigateWithCreator(destinationCreator: DestinationCreator)

    fun openPlaceDetail(placeId: ItemId)

    fun openFavourites()

    fun openPolicyPrivacy()

    fun openAccessibilityStatement()

    fun findRouteFor(navigationType: NavigationType, specification: FindRouteSpecification)

    fun openPlaces(categoryId: Int)

    /**
     * Calling openPlaces() with no argument picks this overload with filterByDate false, because
     * the Int overload needs a categoryId.
     */
    fun openPlaces(filterByDate: Boolean = false)

    fun openMap()

    /**
     * Overriding functions cannot declare their own defaults, so every implementation gets a null
     * arNavigationItemId from this default.
     */
    fun openMap(policy: CumulativeMapPolicy, arNavigationItemId: ItemId? = null)

    fun openHome()

    fun openSettings()

    fun openAboutApp()
}
