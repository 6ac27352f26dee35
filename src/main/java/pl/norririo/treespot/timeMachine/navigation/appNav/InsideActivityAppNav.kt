/*
 * Routes the app's navigation requests inside an activity's navigation graph. Most requests build
 * a fresh Bundle, let a lambda fill it with arguments, and navigate the NavController to a
 * destination id. The QR action goes to an injected callback, while the reload and map actions use
 * the Context directly to start activities. The NavController must hold a graph that contains
 * every destination id used here, since navigating to an unknown id throws.
 */
package pl.norririo.treespot.timeMachine.navigation.appNav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import pl.norririo.framework.core.destination.DestinationCreator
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
import pl.norririo.treespot.timeMachine.navigation.intro.IntroActivity
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.timeMachine.ui.guide.place.list.PlaceListFragment

/**
 * The context is cast to Activity only in reloadApp; every other use treats it as a plain Context.
 */
class InsideActivityAppNav(
    private val navController: NavController,
    private val context: Context,
    private val qrClick: () -> Unit,
) : AppNavigation {

    override fun reloadApp() {
        (context as? Activity)?.run {
            // Closes this activity and those below it in the task that share its affinity; when
            // the context is not an Activity this step is skipped and the intro screen is still
            // started.
            finishAffinity()
        }
        context.startActivity(Intent(context, IntroActivity::class.java))
    }

    /**
     * Each call gets a new Bundle, so arguments from an earlier navigation never carry over; the
     * default lambda leaves it empty.
     */
    private fun startWithDestination(dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
        val bundle = Bundle().apply {
            modifyBundle(this)
        }
        navController.navigate(dest, bundle)
    }

    override fun openPlaceDetail(placeId: ItemId) =
        startWithDestination(R.id.feature_place_detail) {
            it.putItemId(toItemId(placeId))
        }

    override fun openPlaces(filterByDate: Boolean) =
        startWithDestination(R.id.feature_places) {
            it.putBoolean(PlaceListFragment.FILTER_BY_DATE, filterByDate)
        }

    override fun openPlaces(categoryId: Int) = startWithDestination(R.id.feature_places) {
        it.putCategoryId(categoryId)
    }

    override fun openFavourites() = startWithDestination(R.id.feature_favourites)

    override fun openHome() {
        // With inclusive set to true, emptyAppFragment and every entry above it are popped; if it
        // is not on the back stack, nothing is popped.
        navController.popBackStack(R.id.emptyAppFragment, true)
    }

    override fun openSettings() = startWithDestination(R.id.feature_settings)

    override fun openQr() = qrClick()

    override fun openAboutApp() =
        startWithDestination(R.id.aboutAppFragment) {
            // The slug selects which content the fragment shows; openPolicyPrivacy reuses this
            // destination with a different slug.
            it.putSlug("app-info")
        }

    override fun openAccessibilityStatement() =
        startWithDestination(R.id.accessibilityStatementFragment) {
            it.putSlug("app-accessibility")
        }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // Destinations are navigated in the returned order, so the last one ends on top; a
        // destination with a null bundle opens with empty arguments.
        destinationCreator.navigate().forEach { destination ->
            startWithDestination(destination.id) { newBundle: Bundle ->
                destination.bundle?.let {
                    newBundle.putAll(it)
                }
            }
        }
    }

    override fun findRouteFor(navigationType: NavigationType, specification: FindRouteSpecification) {
        startWithDestination(R.id.externalRouteActivity) {
            // The provider is stored under the "loader" key, serialized with its generated
            // serializer.
            it.putKotlinSerializable(
                key = "loader",
                value = ExternalMapRouteProvider(navigationType, specification),
                kSerializer = ExternalMapRouteProvider.serializer(),
            )
        }
    }

    override fun openPolicyPrivacy() =
        startWithDestination(R.id.aboutAppFragment) {
            it.putSlug(AppConstants.POLICY_PRIVACY_SLUG)
        }

    override fun openMap() {
        // The default policy is built with 20 dp converted to pixels for this context's screen
        // density.
        val policy = CumulativeMapPolicy.createDefault(context.dip(20))
        CumulativeMapEntryPoint(context)
            .startWithPolicy(policy, null)
    }

    override fun openMap(policy: CumulativeMapPolicy, arNavigationItemId: ItemId?) {
        CumulativeMapEntryPoint(context)
            .startWithPolicy(policy, arNavigationItemId)
    }

    private fun toItemId(itemId: ItemId): ItemId = ItemId.fromId(itemId)
}
