/*
 * Carries out app navigation requests from outside the main AppActivity by launching that activity
 * with an Intent. The Intent's extras hold a navigation destination id plus arguments for that
 * destination. Most open calls go through startWithDestination, which builds a fresh Bundle, lets
 * the caller add arguments, and then writes the destination. Map requests go to
 * CumulativeMapEntryPoint instead. The QR action is handed to the injected qrClick callback,
 * reloadApp restarts from IntroActivity, and openHome always throws.
 */
package pl.norririo.treespot.timeMachine.navigation.appNav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.ExternalMapRouteProvider
import pl.norririo.treespot.coretreespotbridge.extensions.putKotlinSerializable
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.timeMachine.navigation.AppActivity
import pl.norririo.treespot.timeMachine.navigation.intro.IntroActivity
import pl.norririo.treespot.timeMachine.navigation.putNavigationDestination
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.timeMachine.ui.guide.place.list.PlaceListFragment

/**
 * The context starts every launch, and it decides whether reloadApp can finish the existing
 * activities.
 */
class OutsideActivityAppNav(
    private val context: Context,
    private val qrClick: () -> Unit
) : AppNavigation {

    private fun startWithDestination(dest: Int, modifyBundle: Bundle.() -> Unit = {}) {
        context.startWithDefaultAnimation(
            Intent(context, AppActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        // The caller's arguments are written first, so the destination written
                        // after them wins if a key clashes.
                        modifyBundle(this)
                        putNavigationDestination(dest)
                    }
                )
            }
        )
    }

    override fun reloadApp() {
        (context as? Activity)?.finishAffinity()
        context.startActivity(Intent(context, IntroActivity::class.java))
    }

    override fun openAboutApp() {
        // About and privacy open the same fragment and differ only in the slug they pass.
        startWithDestination(R.id.aboutAppFragment) { putSlug("app-info") }
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.aboutAppFragment) { putSlug(AppConstants.POLICY_PRIVACY_SLUG) }
    }

    override fun openAccessibilityStatement() {
        startWithDestination(R.id.accessibilityStatementFragment) {
            putSlug("app-accessibility")
        }
    }

    override fun openPlaceDetail(placeId: ItemId) {
        startWithDestination(R.id.feature_place_detail) {
            putItemId(placeId.toItemId())
        }
    }

    override fun openPlaces(filterByDate: Boolean) {
        // Both openPlaces overloads reach the same destination and differ only in the argument
        // they add to the Bundle.
        startWithDestination(R.id.feature_places) { putBoolean(PlaceListFragment.FILTER_BY_DATE, filterByDate) }
    }

    override fun openPlaces(categoryId: Int) {
        startWithDestination(R.id.feature_places) { putCategoryId(categoryId) }
    }

    override fun openFavourites() {
        startWithDestination(R.id.feature_favourites)
    }

    override fun openHome() {
        // error throws IllegalStateException on every call, so callers must not route home through
        // this navigator.
        error("In single stack you should never open home screen. Maybe you are looking for popBackStack")
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openQr() {
        qrClick()
    }

    override fun openMap() {
        // The default policy gets 20 dp converted to pixels for the current display, and it passes
        // no AR navigation item.
        val policy = CumulativeMapPolicy.createDefault(context.dip(20))
        CumulativeMapEntryPoint(context).startWithPolicy(policy, null)
    }

    override fun openMap(policy: CumulativeMapPolicy, arNavigationItemId: ItemId?) {
        CumulativeMapEntryPoint(context).startWithPolicy(policy, arNavigationItemId)
    }

    private fun ItemId.toItemId(): ItemId{
        // The value is rebuilt through ItemId.fromId.
        return ItemId.fromId(this)
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // Each destination returned by the creator triggers its own AppActivity launch. An empty
        // list launches nothing, and a null bundle leaves only the destination in the extras.
        destinationCreator.navigate().forEach { destinationWithBundle ->
            startWithDestination(destinationWithBundle.id) {
                destinationWithBundle.bundle?.let(::putAll)
            }
        }
    }

    override fun findRouteFor(
        navigationType: NavigationType,
        specification: FindRouteSpecification
    ) {
        startWithDestination(R.id.externalRouteActivity) {
            // The provider is stored under the key "loader" with its kotlinx serializer, so the
            // receiving screen must read it back with that same key and serializer.
            putKotlinSerializable<ExternalMapRouteProvider>(
                "loader",
                ExternalMapRouteProvider(navigationType, specification),
                ExternalMapRouteProvider.serializer()
            )
        }
    }
}
