/*
 * Robolectric tests that drive the app's navigation in three ways: by clicking each side-drawer
 * entry, by calling AppNavigation from inside a running AppActivity, and by calling it from
 * IntroActivity. From IntroActivity, each call starts a new activity instead of moving a nav
 * controller. Moves within the activity are checked on the nav controller's current back stack
 * entry. Moves that leave it are checked on the intent the activity's shadow recorded as started.
 * After every test, tearDown reopens the shared database and stops Koin.
 */
package pl.norririo.treespot.timeMachine

import android.content.Intent
import android.os.Looper
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.destination.Destination
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.destination.navigationDestination
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePoint
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.ExternalMapRouteProvider
import pl.norririo.treespot.coretreespotbridge.extensions.getKotlinSerializable
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.cumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.timeMachine.navigation.AppActivity
import pl.norririo.treespot.timeMachine.navigation.TimeMachineNavigationFactory
import pl.norririo.treespot.timeMachine.navigation.intro.IntroActivity
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapFeatureActivity
import pl.norririo.treespot.timeMachine.ui.guide.place.list.PlaceListFragment

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    /**
     * Runs after each test. stopKoin clears Koin's global context so it can be started again by
     * the next test in the same process.
     */
    @After
    fun tearDown() {
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    /**
     * The non-null assertion throws if the back stack is empty, which means navigation reached no
     * destination at all.
     */
    private fun AppActivity.current() = navController.currentBackStackEntry!!

    /**
     * Runs every task queued on the main looper. Drawer animations and fragment transactions
     * posted there have not run until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eachDrawerEntryReachesItsDestination() {
        val activity = launchApp()
        val drawer = activity.findViewById<DrawerLayout>(R.id.app_drawer_layout)
        // Opens the drawer, clicks one entry and checks that the drawer closed. Idling after both
        // the open and the click lets the drawer and the navigation it triggers finish before the
        // assertions that follow.
        fun click(entry: Int) {
            activity.openMenu()
            idle()
            activity.findViewById<android.view.View>(entry).performClick()
            idle()
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }

        click(R.id.menu_places)
        assertEquals(R.id.navPlaceListFragment, activity.current().destination.id)
        // Places and Recently added open the same fragment. Only the FILTER_BY_DATE argument
        // (false, then true) tells the two entries apart.
        assertFalse(activity.current().arguments!!.getBoolean(PlaceListFragment.FILTER_BY_DATE))
        click(R.id.menu_recently_added)
        assertTrue(activity.current().arguments!!.getBoolean(PlaceListFragment.FILTER_BY_DATE))
        click(R.id.menu_favourites)
        assertEquals(R.id.favouritesFragment, activity.current().destination.id)
        click(R.id.menu_settings)
        assertEquals(R.id.feature_settings, activity.current().destination.id)
        // The map entry leaves AppActivity, so its result is read from the next started intent
        // rather than from the back stack.
        click(R.id.menu_map)
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(CumulativeMapFeatureActivity::class.java.name, map.component!!.className)
        // The policy the drawer builds for the map must carry exactly two load policies.
        assertEquals(2, map.extras!!.cumulativeMapPolicy!!.loadPolicies.size)
    }

    @Test
    fun insideActivityNavigationOpensEachDestinationWithItsArguments() {
        val activity = launchApp()
        // Built from the running AppActivity, so these calls move its nav controller in place
        // instead of starting a new activity, unlike the IntroActivity case below.
        val navigation: AppNavigation = TimeMachineNavigationFactory().fromContext(activity)

        navigation.openPlaces(categoryId = 5)
        assertEquals(5, activity.current().arguments!!.getCategoryId())
        navigation.openPlaceDetail(ItemId(7))
        assertEquals(R.id.placeDetailFragment, activity.current().destination.id)
        assertEquals(7, activity.current().arguments!!.getItemId()!!.rawValue)
        navigation.openAboutApp()
        // The about page and the accessibility statement are told apart only by the SLUG argument
        // ("app-info" and "app-accessibility"). For openPolicyPrivacy, only the aboutAppFragment
        // destination is asserted.
        assertEquals("app-info", activity.current().arguments!!.getString("SLUG"))
        navigation.openPolicyPrivacy()
        assertEquals(R.id.aboutAppFragment, activity.current().destination.id)
        navigation.openAccessibilityStatement()
        assertEquals("app-accessibility", activity.current().arguments!!.getString("SLUG"))
        // The creator returns an ordered list and each Destination is pushed in turn. So the last
        // one, places filtered by date, is current, and favourites sits directly beneath it on the
        // back stack.
        navigation.navigateWithCreator(object : DestinationCreator {
            override fun navigate() = listOf(
                Destination(R.id.feature_favourites, null),
                Destination(R.id.feature_places, android.os.Bundle().apply { putBoolean(PlaceListFragment.FILTER_BY_DATE, true) })
            )
        })
        assertTrue(activity.current().arguments!!.getBoolean(PlaceListFragment.FILTER_BY_DATE))
        assertEquals(R.id.favouritesFragment, activity.navController.previousBackStackEntry!!.destination.id)

        // Once the queued UI work has run, home_container is GONE while another destination shows.
        // openHome must make it VISIBLE again.
        idle()
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.home_container).visibility)
        navigation.openHome()
        idle()
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.home_container).visibility)

        navigation.openMap(CumulativeMapPolicy.createDefault(0), ItemId(2))
        // The item id passed to openMap travels as the OPEN_AR_NAVIGATION extra. The read falls
        // back to 0 when the extra is absent, so getting 2 proves it was set.
        assertEquals(2, shadowOf(activity).nextStartedActivity.getIntExtra(CumulativeMapEntryPoint.OPEN_AR_NAVIGATION, 0))

        val route = FindRouteSpecification(listOf(
            FindRoutePoint(LatLngAlt(52.2, 21.0, 0.0), Text.String("A")),
            FindRoutePoint(LatLngAlt(52.3, 21.1, 0.0), Text.String("B"))
        ))
        // The route leaves as a kotlinx-serialized ExternalMapRouteProvider under the "loader"
        // key. The test decodes it and checks the raw type name and the point names in order.
        navigation.findRouteFor(NavigationTypes.bike, route)
        val provider = shadowOf(activity).nextStartedActivity.extras!!
            .getKotlinSerializable("loader", ExternalMapRouteProvider.serializer())!!
        assertEquals("bike", provider.navigationType.rawType)
        assertEquals(listOf("A", "B"), provider.specification.points.map { (it.name as Text.String).text })
    }

    @Test
    fun outsideNavigationStartsTheMainScreenOnTheDestination() {
        // The activity is only built, not set up, so it is never shown. Navigation from it must
        // start AppActivity with the destination and arguments packed into the extras.
        val intro = Robolectric.buildActivity(IntroActivity::class.java).get()
        val navigation = TimeMachineNavigationFactory().fromContext(intro)

        navigation.openPlaceDetail(ItemId(4))
        val intent: Intent = shadowOf(intro).nextStartedActivity
        assertEquals(AppActivity::class.java.name, intent.component!!.className)
        assertEquals(R.id.feature_place_detail, intent.extras!!.navigationDestination)
        assertEquals(4, intent.extras!!.getItemId()!!.rawValue)

        // Feeding the captured intent into a new AppActivity checks the round trip: the
        // destination id and item id in the extras must land on placeDetailFragment with item 4.
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        assertEquals(R.id.placeDetailFragment, activity.current().destination.id)
        assertEquals(4, activity.current().arguments!!.getItemId()!!.rawValue)

        navigation.openSettings()
        assertEquals(R.id.feature_settings, shadowOf(intro).nextStartedActivity.extras!!.navigationDestination)
        // openHome has no form that works outside AppActivity. From IntroActivity it throws
        // IllegalStateException, which runCatching captures so its type can be checked.
        assertNotNull(runCatching { navigation.openHome() }.exceptionOrNull() as? IllegalStateException)

        // reloadApp must start IntroActivity again and finish the activity it was called from.
        navigation.reloadApp()
        assertEquals(IntroActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }
}
