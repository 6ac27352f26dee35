package pl.norririo.treespot.timeMachine

import android.app.Activity
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.runBlocking
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.stubs.routeFinder.RouteFinder
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class ExternalRouteTest {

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
    private fun openRouteOnFoot(): Activity {
        AppConstants.routeFinderUrl = finder.url
        val app = launchApp()
        runBlocking { listOf(1, 9).forEach { GlobalContext.get().get<FavouritesRepository>().add(it) } }
        app.appNavigation.openFavourites()
        waitUntil { app.findViewById<View>(R.id.navigate_foot)?.isShown == true }
        app.findViewById<View>(R.id.navigate_foot).performClick()
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun theRouteFoundIsDrawnAndItsDetailShowsItsNameLengthAndElevation() {
        val activity = openRouteOnFoot()
        val length = LatLngAlt(52.24797, 21.01526).distanceToPoint(LatLngAlt(52.23694, 21.00060)).toStringKmMetres()
        waitUntil { activity.window.decorView.shownTexts().containsAll(listOf("Wyznaczona trasa", length)) }

        var map: GoogleMap? = null
        activity.findViewById<ControlledMapView>(R.id.map_view).runOnMap { map = it }
        assertTrue("the route's overlay", map!!.tileOverlays.any { it.tileProvider is RouterTileProvider })
        assertTrue("the camera frames the route", map!!.cameraPosition.target.latitude in 52.23694..52.24797)

        activity.findViewById<View>(R.id.chart_panel_button).performClick()
        waitUntil { activity.findViewById<LineChart>(R.id.route_detail_chart)?.isShown == true }
        activity.findViewById<View>(R.id.hide_panel_button).performClick()
        waitUntil { activity.findViewById<View>(R.id.route_detail_chart) == null }
        activity.findViewById<View>(R.id.hide_panel_button).performClick()
        waitUntil { activity.findViewById<LineChart>(R.id.route_detail_chart)?.isShown == true }
    }

    @Test
    fun withoutTheRouteFinderTheErrorDialogShowsAndItsCloseEndsTheScreen() {
        finder.stop()
        val activity = openRouteOnFoot()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("Brak internetu" in dialog.window!!.decorView.shownTexts())
        dialog.findViewById<View>(R.id.close_button).performClick()
        waitUntil { activity.isFinishing }
    }
}
