/*
 * Robolectric tests of the favourites. A place is added and removed from its detail, with
 * snackbars, and stays favourite after a restart. The favourites screen shows either an
 * empty-state text or its places, and a left swipe removes one. A tip that is closed stays closed,
 * the map button passes the favourite trips and places on, and a bike route through the favourites
 * visits the nearest first. The helpers seed FavouritesRepository, open the favourites through
 * appNavigation and read the shown place names from the list's adapter.
 */
package pl.norririo.treespot.timeMachine

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.lists.recyclerView.SimpleListAdapter
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.ExternalMapRouteProvider
import pl.norririo.treespot.coretreespotbridge.extensions.getKotlinSerializable
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.cumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.timeMachine.navigation.AppActivity
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    @After
    fun tearDown() {
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    /**
     * The label is read with ?. in the waits, because the button exists only once the detail
     * screen is built.
     */
    private fun AppActivity.favouriteButton() = findViewById<TextView>(R.id.place_favourites_button)

    @Suppress("UNCHECKED_CAST")
    private fun AppActivity.favourites(): List<String> {
        val adapter = findViewById<RecyclerView>(R.id.favourites_place_list)?.adapter as? SimpleListAdapter<AppPlace>
            ?: return emptyList()
        return (0 until adapter.itemCount).map { adapter.getItemOnPosition(it)!!.name }
    }

    /**
     * Adds the ids before navigating, so the screen loads with them, and returns the activity so
     * calls can be chained.
     */
    private fun AppActivity.openFavourites(vararg ids: Int): AppActivity = apply {
        runBlocking { ids.forEach { GlobalContext.get().get<FavouritesRepository>().add(it) } }
        appNavigation.openFavourites()
        waitUntil { findViewById<View>(R.id.favourites_root) != null }
    }

    @Test
    fun aPlaceIsAddedAndRemovedOnItsDetailAndStaysAfterARestart() {
        var activity = launchApp()
        activity.appNavigation.openPlaceDetail(ItemId(2))
        waitUntil { activity.favouriteButton()?.text == "Dodaj do ulubionych" }
        activity.favouriteButton().performClick()
        val decor = activity.window.decorView
        // The clock is not moved a frame at a time here, so the snackbar does not time out before
        // its text is seen.
        waitUntil(advanceClock = false) { activity.favouriteButton().text == "Usuń z ulubionych" && "Dodano do ulubionych" in decor.shownTexts() }

        activity.favouriteButton().performClick()
        waitUntil(advanceClock = false) { activity.favouriteButton().text == "Dodaj do ulubionych" && "Usunięto z ulubionych" in decor.shownTexts() }
        activity.favouriteButton().performClick()
        // The third click shows a snackbar with a see action; the texts are compared in upper
        // case, since the action button may show its label in capitals.
        waitUntil(advanceClock = false) { "ZOBACZ" in decor.shownTexts().map { it.uppercase() } && activity.favouriteButton().text == "Usuń z ulubionych" }

        // A new activity started directly, without the intro, must still read the place as
        // favourite from storage.
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        activity.appNavigation.openPlaceDetail(ItemId(2))
        waitUntil { activity.favouriteButton()?.text == "Usuń z ulubionych" }
    }

    @Test
    fun theSnackbarsSeeActionOpensTheFavourites() {
        val activity = launchApp()
        activity.appNavigation.openPlaceDetail(ItemId(5))
        waitUntil { activity.favouriteButton()?.text == "Dodaj do ulubionych" }
        activity.favouriteButton().performClick()
        val decor = activity.window.decorView
        // The snackbar's action view comes from the Material library; the wait polls until it is
        // shown.
        waitUntil(advanceClock = false) { decor.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.isShown == true }
        decor.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // The action opens the favourites screen listing the place just added.
        waitUntil { activity.favourites() == listOf("Barbakan") }
        assertEquals(R.id.favouritesFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun theScreenListsTheFavouritesOrSaysThereAreNone() {
        val activity = launchApp().openFavourites()
        waitUntil { "Nie masz jeszcze ulubionych miejsc" in activity.findViewById<View>(R.id.favourites_root).shownTexts() }
        // With no favourites the map icon is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.map_icon).visibility)

        activity.openFavourites(7, 1)
        // Compared as sets, since only membership is checked here, not order.
        waitUntil { activity.favourites().toSet() == setOf("Zamek Królewski", "Pomnik Bohaterów Getta") }
        val list = activity.findViewById<RecyclerView>(R.id.favourites_place_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { activity.navController.currentDestination!!.id == R.id.placeDetailFragment }
    }

    @Test
    fun aLeftSwipeRemovesThePlaceWithItsToast() {
        val activity = launchApp().openFavourites(3, 4)
        waitUntil { activity.favourites().size == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.favourites_place_list)
        // The swipe handling is the single ItemTouchHelper attached as an item decoration.
        val helper = (0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<ItemTouchHelper>().single()
        // Reads ItemTouchHelper's private callback by reflection, so the swipe can be delivered by
        // calling onSwiped without a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val removed = list.findViewHolderForAdapterPosition(0)!!
        val name = activity.favourites().first()
        // Gives the first row's holder to onSwiped as a left swipe.
        callback.onSwiped(removed, ItemTouchHelper.LEFT)

        assertEquals("Usunięto z ulubionych", ShadowToast.getTextOfLatestToast())
        // Whichever of the two places was first, only the other one must remain.
        waitUntil { activity.favourites() == listOf(listOf("Pałac Prezydencki", "Kościół św. Anny").single { it != name }) }
    }

    @Test
    fun theTipClosesAndStaysClosed() {
        var activity = launchApp().openFavourites()
        val tip = { activity.findViewById<View>(R.id.tip_root) }
        waitUntil { tip().isShown }
        tip().findViewById<View>(pl.norririo.treespot.guideUi.R.id.close_button).performClick()
        assertEquals(View.GONE, tip().visibility)
        // Closing the tip sets wasTutorialSeen in the stored preferences.
        assertTrue(ApplicationPreferences().wasTutorialSeen)

        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get().openFavourites()
        waitUntil { activity.findViewById<View>(R.id.tip_root) != null }
        // The new activity reads the stored flag and keeps the tip hidden.
        assertEquals(View.GONE, tip().visibility)
    }

    @Test
    fun theMapButtonOpensTheMapWithTheFavouriteTripsAndPlaces() {
        val activity = launchApp().openFavourites(1)
        waitUntil { activity.findViewById<View>(R.id.map_icon).isShown }
        activity.findViewById<View>(R.id.map_icon).performClick()
        // The started map's policy must hold a trip load followed by a places load, both filtered
        // to favourites.
        val policies = shadowOf(activity).nextStartedActivity.extras!!.cumulativeMapPolicy!!.loadPolicies
        assertEquals(2, policies.size)
        assertTrue(policies[0] is CumulativeMapLoadPolicy.Trip && policies[1] is CumulativeMapLoadPolicy.Places)
        assertTrue(policies.all { it.modifiers == listOf(ItemModifier.Favourites) })
    }

    @Test
    fun aRouteThroughTheFavouritesGoesNearestFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A fix is simulated before launch, so distances and the route can use the user's
        // position.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.2369
            longitude = 21.0006
            time = System.currentTimeMillis()
        })
        val activity = launchApp()
        activity.appNavigation.openPlaces()
        // Distance labels on the places list show the position is known before the favourites are
        // opened.
        waitUntil { activity.findViewById<View>(R.id.recycler_view)?.shownTexts()?.any { it.endsWith(" m") } == true }
        activity.openFavourites(1, 9)
        waitUntil { activity.findViewById<View>(R.id.navigate_bike).isShown }

        activity.findViewById<View>(R.id.navigate_bike).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("pl.norririo.treespot.componentMap.cumulative.externalRouteMap.ExternalMapRouteActivity", intent.component!!.className)
        val provider = intent.extras!!.getKotlinSerializable("loader", ExternalMapRouteProvider.serializer())!!
        assertEquals("bike", provider.navigationType.rawType)
        // The route's points, by latitude: first the favourite nearer the fix at 52.2369, then the
        // castle further north at 52.24797.
        assertEquals(listOf(52.23694, 52.24797), provider.specification.points.map { it.position.latitude })
    }
}
