/*
 * Robolectric tests for finding a route, drawing it, its detail panels and voice navigation, using
 * a stub RouteFinder server that each test instance starts and tearDown stops. Routes are reached
 * in two ways: from the favourites' "on foot" button, whose started intent is turned into an
 * activity, and from the drawer's map, which is built as CumulativeMapFeatureActivity. Tests set
 * AppConstants.routeFinderUrl to the stub before launching the app, and stop the finder when they
 * need a lookup to fail. Navigation is driven with simulated location fixes, and speech is checked
 * through ShadowTextToSpeech after the text-to-speech data check has been answered.
 */
package pl.norririo.treespot.timeMachine

import android.Manifest
import android.app.Activity
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.runBlocking
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.meters
import pl.norririo.stubs.routeFinder.RouteFinder
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService.NavigationService
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.featureSearch.views.SearchAutoCompletableTextView
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapFeatureActivity
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own started finder.
     */
    private val finder = RouteFinder().start()

    @After
    fun tearDown() {
        finder.stop()
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    /**
     * The route on foot through the castle and the synagogue, from the favourites' button.
     */
    @Suppress("UNCHECKED_CAST")
    private fun openRouteOnFoot(): ActivityController<Activity> {
        // The URL is set before launchApp so that the app's route requests go to this finder.
        AppConstants.routeFinderUrl = finder.url
        val app = launchApp()
        // add runs inside runBlocking, so both favourites are stored before the favourites screen
        // opens.
        runBlocking { listOf(1, 9).forEach { GlobalContext.get().get<FavouritesRepository>().add(it) } }
        app.appNavigation.openFavourites()
        waitUntil { app.findViewById<View>(R.id.navigate_foot)?.isShown == true }
        app.findViewById<View>(R.id.navigate_foot).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // Robolectric does not start activities by itself. The started intent names the class, and
        // the test builds and sets up that activity. The controller is returned so that callers
        // can drive its lifecycle.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    @Test
    fun theRouteFoundIsDrawnAndItsDetailShowsItsNameLengthAndElevation() {
        val activity = openRouteOnFoot().get()
        // The expected length is the distance between the route's two end points, formatted with
        // the same toStringKmMetres the screen uses.
        val length = LatLngAlt(52.24797, 21.01526).distanceToPoint(LatLngAlt(52.23694, 21.00060)).toStringKmMetres()
        waitUntil { activity.window.decorView.shownTexts().containsAll(listOf("Wyznaczona trasa", length)) }

        var map: GoogleMap? = null
        // map!! depends on runOnMap calling back before it returns.
        activity.findViewById<ControlledMapView>(R.id.map_view).runOnMap { map = it }
        // The route is drawn as a tile overlay fed by a RouterTileProvider.
        assertTrue("the route's overlay", map!!.tileOverlays.any { it.tileProvider is RouterTileProvider })
        // The camera target has to lie between the latitudes of the route's two ends.
        assertTrue("the camera frames the route", map!!.cameraPosition.target.latitude in 52.23694..52.24797)

        activity.findViewById<View>(R.id.chart_panel_button).performClick()
        waitUntil { activity.findViewById<LineChart>(R.id.route_detail_chart)?.isShown == true }
        // The same hide button removes the chart from the layout (findViewById returns null) and
        // then shows it again.
        activity.findViewById<View>(R.id.hide_panel_button).performClick()
        waitUntil { activity.findViewById<View>(R.id.route_detail_chart) == null }
        activity.findViewById<View>(R.id.hide_panel_button).performClick()
        waitUntil { activity.findViewById<LineChart>(R.id.route_detail_chart)?.isShown == true }
    }

    @Test
    fun navigatingTheRouteFoundEndsItsSpeechAndServiceWithTheScreen() {
        val application = RuntimeEnvironment.getApplication()
        // Fine location is granted before the screen opens, so that navigation can start.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = openRouteOnFoot()
        val activity = screen.get()
        waitUntil { activity.findViewById<View>(R.id.navigation_panel_button)?.isShown == true }
        activity.findViewById<View>(R.id.navigation_panel_button).performClick()
        waitUntil { activity.findViewById<View>(R.id.route_detail_start_navigation_button)?.isShown == true }
        activity.findViewById<View>(R.id.route_detail_start_navigation_button).performClick()
        // Halfway along the route.
        simulateFix(52.242455, 21.00793)
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val check = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.action)
        // Answering the data check with CHECK_VOICE_DATA_PASS lets the screen create its
        // TextToSpeech, which the next line picks up.
        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null)
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(NavigationService::class.java.name, shadowOf(application).nextStartedService.component!!.className)

        // Destroying the screen has to shut down the speech and stop NavigationService.
        screen.pause().stop().destroy()
        assertTrue("speech shut down", speech.isShutdown)
        assertEquals(NavigationService::class.java.name, shadowOf(application).nextStoppedService.component!!.className)
    }

    @Test
    fun withoutTheRouteFinderTheErrorDialogShowsAndItsCloseEndsTheScreen() {
        // With the finder stopped before the screen opens, the route lookup fails, and the dialog
        // says "Brak internetu".
        finder.stop()
        val activity = openRouteOnFoot().get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("Brak internetu" in dialog.window!!.decorView.shownTexts())
        dialog.findViewById<View>(R.id.close_button).performClick()
        // Closing that dialog finishes the whole route screen, not only the dialog.
        waitUntil { activity.isFinishing }
    }

    private fun CumulativeMapFeatureActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        findViewById<ControlledMapView>(R.id.map_view).runOnMap { map = it }
        // Like the route test above, this depends on runOnMap calling back synchronously.
        return map!!
    }

    private fun CumulativeMapFeatureActivity.navController() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController

    private fun CumulativeMapFeatureActivity.navDestination() = navController().currentDestination!!.id

    /**
     * The map from the drawer, once its places and trails show.
     */
    private fun openMap(): CumulativeMapFeatureActivity {
        val app = launchApp()
        app.findViewById<View>(R.id.menu_map).performClick()
        val activity = Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The places and trails on the map are awaited here, so callers can click on them right
        // away.
        activity.map().awaitPlacesAndTrails()
        return activity
    }

    @Test
    fun theNavigationPanelTakesTheMapsPointAndASearchedPlaceAndOpensTheRouteFoundOrTheError() {
        AppConstants.routeFinderUrl = finder.url
        val activity = openMap()
        val map = activity.map()
        // The long-clicked point becomes the navigation end.
        map.longClick(com.google.android.gms.maps.model.LatLng(52.23694, 21.00060))
        waitUntil { activity.findViewById<View>(R.id.long_click_navigate)?.isShown == true }
        activity.findViewById<View>(R.id.long_click_navigate).performClick()
        waitUntil { activity.navDestination() == R.id.mapNavigationFragment }
        val start = activity.findViewById<SearchAutoCompletableTextView>(R.id.starting_point_text_field)
        val end = activity.findViewById<SearchAutoCompletableTextView>(R.id.ending_point_text_field)
        // The end field shows the point in degrees, minutes and seconds. For example, 0.23694° ×
        // 60 = 14.2164′, and 0.2164′ × 60 ≈ 13.0″, giving 52°14'13.0"N.
        waitUntil { end.text.toString() == "52°14'13.0\"N 21°00'02.2\"E" && map.markers.any { it.title == "Koniec" } }
        val findRoute = activity.findViewById<TextView>(R.id.start_navigation)
        // A single point gives no route, so the find-route button stays INVISIBLE.
        assertEquals("one point is not a route", View.INVISIBLE, findRoute.visibility)

        start.requestFocus()
        start.setText("zamek")
        // "zamek" has to yield exactly one suggestion. The item listener is called directly to
        // pick it.
        waitUntil { start.adapter.count == 1 }
        start.onItemClickListener.onItemClick(null, null, 0, 0)
        waitUntil { start.text.toString() == "Zamek Królewski" && findRoute.isShown && map.markers.any { it.title == "Początek" } }
        // Swapping moves the chosen start, "Zamek Królewski", into the end field.
        activity.findViewById<View>(R.id.navigation_panel_swap_button).performClick()
        waitUntil { end.text.toString() == "Zamek Królewski" }

        findRoute.performClick()
        waitUntil { activity.navDestination() == R.id.mapRouteDetailFragment && "Wyznaczona trasa" in activity.window.decorView.shownTexts() }

        // Once the finder is stopped, the next lookup fails, and this time the dialog says "Nie
        // znaleziono trasy".
        finder.stop()
        activity.onBackPressed()
        waitUntil { activity.navDestination() == R.id.cumulativeMapToolbarFragment }
        // The end point is given through the activity's own method instead of a map click.
        activity.selectEndNavigationPoint(LatLngAlt(52.24797, 21.01526))
        waitUntil { activity.findViewById<TextView>(R.id.start_navigation)?.isShown == true }
        activity.findViewById<View>(R.id.start_navigation).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Nie znaleziono trasy" in ShadowDialog.getLatestDialog().window!!.decorView.shownTexts())
    }

    @Test
    fun aTripsRouteListsItsPlacesAndItsNavigationSpeaksLeavesTheRouteAndEndsUntilClosed() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = openMap()
        val map = activity.map()
        // Between the Umschlagplatz and the synagogue, on the ghetto trail.
        map.click(com.google.android.gms.maps.model.LatLng(52.24787, 20.99746))
        // The click between two of the trail's places brings up the trip cloud with "Śladami
        // getta", and tapping that trip opens its route detail.
        waitUntil { "Śladami getta" in activity.window.decorView.shownTexts() }
        val cloud = activity.findViewById<ViewGroup>(R.id.trip_cloud_list)
        (0 until cloud.childCount).map(cloud::getChildAt).single { (it as? TextView)?.text == "Śladami getta" }.performClick()
        waitUntil { activity.navDestination() == R.id.mapRouteDetailFragment }

        // The POI panel lists the trip's places. Tapping the first row of the first page starts
        // another activity for item 7.
        activity.findViewById<View>(R.id.poi_panel_button).performClick()
        waitUntil { "Pomnik Bohaterów Getta" in activity.window.decorView.shownTexts() }
        val pages = activity.findViewById<ViewPager2>(R.id.poi_view_pager)
        (pages.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        assertEquals(7, shadowOf(activity).nextStartedActivity.extras!!.getItemId()!!.rawValue)
        pages.currentItem = 1
        // Turning to the second page centres the camera exactly on that place. The same
        // coordinates are used below as an on-route fix.
        waitUntil { map.cameraPosition.target.latitude == 52.25880 && map.cameraPosition.target.longitude == 20.99432 }
        // Away and back, the detail's new view shows the places again.
        activity.navController().navigate(R.id.mapPlaceModifiersFragment)
        waitUntil { activity.navDestination() == R.id.mapPlaceModifiersFragment }
        activity.navController().popBackStack()
        waitUntil { activity.navDestination() == R.id.mapRouteDetailFragment && "Pomnik Bohaterów Getta" in activity.window.decorView.shownTexts() }

        activity.findViewById<View>(R.id.navigation_panel_button).performClick()
        waitUntil { activity.findViewById<View>(R.id.route_detail_start_navigation_button)?.isShown == true }
        activity.findViewById<View>(R.id.route_detail_start_navigation_button).performClick()
        // Each fix waits until the navigation text equals the expected text.
        fun fix(latitude: Double, longitude: Double, shown: String) {
            simulateFix(latitude, longitude)
            waitUntil { activity.findViewById<TextView>(R.id.route_detail_navigation_text).text == shown }
        }
        // At a place the command reads the navigation_command text for 0 metres.
        val atAPlace = activity.getString(R.string.navigation_command, 0.meters.toStringKmMetres())
        // The first fix starts NavigationService and the text-to-speech data check, and both are
        // checked in turn.
        fix(52.24949, 20.99388, atAPlace)
        assertEquals(NavigationService::class.java.name, shadowOf(application).nextStartedService.component!!.className)
        val check = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.action)
        shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null)
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

        // A fix off the trail shows "Jesteś poza trasą" and speaks "Zszedłeś z trasy".
        fix(52.2400, 20.9800, "Jesteś poza trasą")
        waitUntil { speech.lastSpokenText == "Zszedłeś z trasy" }
        // Back on the trail, at the second page's place, the command is shown and spoken again.
        fix(52.25880, 20.99432, atAPlace)
        waitUntil { speech.lastSpokenText == atAPlace }
        // The fix at the route's end shows "Koniec trasy" and stops the service.
        fix(52.23694, 21.00060, "Koniec trasy")
        assertEquals(NavigationService::class.java.name, shadowOf(application).nextStoppedService.component!!.className)

        // Closing the panel leaves the route detail and goes back to the map toolbar.
        activity.findViewById<View>(R.id.close_panel_button).performClick()
        waitUntil { activity.navDestination() == R.id.cumulativeMapToolbarFragment }
    }

    @Test
    fun theMapsEntryPointsOpenTheNavigationPanelWithItsEndAndTheDestinationGiven() {
        val app = launchApp()
        CumulativeMapEntryPoint(app).startWithEndNavigationPoint(LatLngAlt(52.23694, 21.00060))
        var screen = Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        var activity = screen.get()
        waitUntil { activity.navDestination() == R.id.mapNavigationFragment }
        // As in the long-click test, 52.23694, 21.00060 appears as 52°14'13.0"N 21°00'02.2"E.
        waitUntil { activity.findViewById<TextView>(R.id.ending_point_text_field).text.toString() == "52°14'13.0\"N 21°00'02.2\"E" }
        // Made again, as on a turn of the phone, the screen opens neither of them a second time.
        fun afterATurnItStandsOnce(destination: Int) {
            // Recreating the activity is followed by a single pop back to the toolbar. That shows
            // the entry point's destination was not pushed a second time.
            activity = screen.recreate().get()
            waitUntil { activity.navDestination() == destination }
            activity.navController().popBackStack()
            waitUntil { activity.navDestination() == R.id.cumulativeMapToolbarFragment }
        }
        afterATurnItStandsOnce(R.id.mapNavigationFragment)

        // startWithDestination opens the given destination directly, and it too must survive
        // recreation only once.
        CumulativeMapEntryPoint(app).startWithDestination(R.id.mapPlaceModifiersFragment)
        screen = Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        activity = screen.get()
        waitUntil { activity.navDestination() == R.id.mapPlaceModifiersFragment }
        afterATurnItStandsOnce(R.id.mapPlaceModifiersFragment)
    }
}
