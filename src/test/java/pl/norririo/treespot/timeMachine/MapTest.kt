/*
 * Robolectric tests of the cumulative map screen, started as its own activity from the intent the
 * app records, with shared helpers for waiting on the map and for GPS fixes. They cover marker
 * clustering and info windows, loading places by category, the year range and the filter's confirm
 * and clear, and the bars toggled by a tap. They also cover the long-press navigation cloud, the
 * location button with and without permission and fixes, the drawer, the trip filters' view model,
 * and trails whose tapped trip shows its route until back. Markers load asynchronously and may
 * move the camera, so every check polls with waitUntil.
 */
package pl.norririo.treespot.timeMachine

import android.view.View
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import android.widget.ImageButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.componentMap.modifier.MapTripModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import com.google.android.material.bottomappbar.BottomAppBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.navigation.fragment.NavHostFragment
import pl.norririo.framework.core.destination.navigationDestination
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker
import pl.norririo.treespot.timeMachine.navigation.AppActivity
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapFeatureActivity

/**
 * Waits until the map shows its places and trails, and its camera has come to rest. The camera
 * starts over the whole world (zoom 0), which would also look like a camera at rest; the first
 * places put it over Warsaw, and the places of the photo years, loaded after them, may frame the
 * places and trails once they are in, so the camera counts as at rest after two seconds still.
 */
internal fun GoogleMap.awaitPlacesAndTrails() {
    // Zoom of at least 10 tells the Warsaw framing from the zoom-0 world view it starts in; the
    // router tile overlay marks the trails as drawn.
    waitUntil { markers.isNotEmpty() && tileOverlays.any { it.tileProvider is RouterTileProvider } && cameraPosition.zoom >= 10f }
    var last: CameraPosition? = null
    var stillChecks = 0
    // The count resets whenever the camera moved; ten equal readings 200 ms apart make about two
    // seconds at rest.
    waitUntil {
        stillChecks = if (cameraPosition == last) stillChecks + 1 else 0
        last = cameraPosition
        Thread.sleep(200)
        stillChecks >= 10
    }
}

/**
 * A GPS fix at the position, a second after the one before: the app asks for a fix a second at most.
 */
internal fun simulateFix(latitude: Double, longitude: Double) {
    // Moving the looper a second first keeps successive fixes at least a second apart, so a rate
    // limit of one fix a second does not drop this one.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
            // Both clocks are set to now, so the fix counts as fresh by wall time and by elapsed
            // time.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
}

@RunWith(RobolectricTestRunner::class)
class MapTest {

    @After
    fun tearDown() {
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    /**
     * The lambda triggers the start; Robolectric only records the intent, and the activity is
     * built from it.
     */
    private fun AppActivity.openMap(open: AppActivity.() -> Unit): CumulativeMapFeatureActivity {
        open()
        val intent = shadowOf(this).nextStartedActivity
        return Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, intent).setup().get()
    }

    private fun CumulativeMapFeatureActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        findViewById<ControlledMapView>(R.id.map_view).runOnMap { map = it }
        return map!!
    }

    private fun GoogleMap.zoomTo(latitude: Double, longitude: Double, zoom: Float) =
        moveCameraByGesture(CameraPosition.Builder().target(LatLng(latitude, longitude)).zoom(zoom).build())

    /**
     * Zooms in until the markers are as wanted: a load of places that ends later may move the
     * camera again.
     */
    private fun GoogleMap.zoomUntil(latitude: Double, longitude: Double, markersShown: () -> Boolean) = waitUntil {
        // Zooms again only when the camera has left zoom 19, which undoes a camera move made by a
        // place load that finished later.
        if (cameraPosition.zoom != 19f) zoomTo(latitude, longitude, 19f)
        markersShown()
    }

    private fun CumulativeMapFeatureActivity.navDestination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination!!.id

    @Test
    fun theMapFromTheDrawerClustersThePlacesAndAMarkersWindowOpensThePlace() {
        val activity = launchApp().openMap { findViewById<View>(R.id.menu_map).performClick() }
        val map = activity.map()
        map.awaitPlacesAndTrails()

        map.zoomUntil(52.24797, 21.01526) { map.markers.any { it.title == "Zamek Królewski" } }
        val castle = map.markers.single { it.title == "Zamek Królewski" }
        assertNotNull("the pin with the year and AR badge", castle.icon.bitmap)
        map.clickMarker(castle)
        map.clickInfoWindow(castle)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(R.id.feature_place_detail, detail.extras!!.navigationDestination)
        assertEquals(1, detail.extras!!.getItemId()!!.rawValue)
    }

    @Test
    fun thePolicysPlacesLoadTheYearRangeNarrowsThemAndTheFiltersConfirmReloadsThem() {
        // Loads only the places of category id 5; the animate policy's numbers are passed as they
        // are.
        val ghetto = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToPlaces(20, 15.0, false),
            CumulativeMapLoadPolicy.Places(ItemModifier.CategoryIds(listOf(5)))
        )
        var activity = launchApp().openMap { appNavigation.openMap(ghetto) }
        // The photo-year range applies at once, so of the three Ghetto places only the one with an
        // old photo's year stays.
        waitUntil { activity.map().markers.map { it.title } == listOf("Pomnik Bohaterów Getta") }

        activity = launchApp().openMap { findViewById<View>(R.id.menu_map).performClick() }
        val map = activity.map()
        map.awaitPlacesAndTrails()
        // At zoom 19 over that point the five markers are expected to show one by one rather than
        // clustered.
        map.zoomUntil(52.245, 21.0) { map.markers.size == 5 }
        activity.findViewById<View>(R.id.map_poi_filter).performClick()
        waitUntil { activity.navDestination() == R.id.mapPlaceModifiersFragment }
        val tree = activity.findViewById<RecyclerView>(R.id.categories_layout)
        waitUntil { "Getto warszawskie" in tree.shownTexts() }
        (0 until tree.childCount).map(tree::getChildAt).first { "Getto warszawskie" in it.shownTexts() }.performClick()
        activity.findViewById<View>(R.id.modifiers_confirm).performClick()
        waitUntil { map.markers.map { it.title }.toSet() == setOf("Pomnik Bohaterów Getta", "Umschlagplatz", "Synagoga Nożyków") }

        // Sets the range to the years 1940 to 1948, as the label below then reads.
        activity.findViewById<ProgressRangePicker>(R.id.date_range_picker).setRange(79, 100, 1940, 1948)
        assertEquals("1940 r. - 1948 r.", activity.findViewById<TextView>(R.id.date_range).text.toString())
        waitUntil { map.markers.map { it.title } == listOf("Pomnik Bohaterów Getta") }

        // The filter's clear unchecks the category, and its confirm shows every place again.
        activity.findViewById<View>(R.id.map_poi_filter).performClick()
        waitUntil { activity.navDestination() == R.id.mapPlaceModifiersFragment }
        waitUntil { "Getto warszawskie" in activity.findViewById<View>(R.id.categories_layout).shownTexts() }
        activity.findViewById<View>(R.id.map_place_modifiers_clear_button).performClick()
        activity.findViewById<View>(R.id.modifiers_confirm).performClick()
        // Clear takes the map's defaults, no filter at all: the places without a photo year show too.
        map.zoomUntil(52.245, 21.0) { map.markers.size == 9 }
    }

    @Test
    fun aTapTogglesTheBarsALongPressOffersNavigationAndTheLocationButtonAsksForPermission() {
        val activity = launchApp().openMap { findViewById<View>(R.id.menu_map).performClick() }
        val map = activity.map()
        val filtering = activity.findViewById<View>(R.id.date_filtering)
        map.awaitPlacesAndTrails()
        waitUntil { filtering.isShown }
        val bar = activity.findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar)
        // A tap on an empty spot hides the year filter and slides the bottom bar down; a second
        // tap brings both back.
        map.click(LatLng(52.2, 21.1))
        waitUntil { !filtering.isShown && bar.translationY > 0f }
        map.click(LatLng(52.2, 21.1))
        waitUntil { filtering.isShown && bar.translationY == 0f }

        map.longClick(LatLng(52.23, 21.0))
        waitUntil { "Nawiguj tutaj" in activity.window.decorView.shownTexts() }
        // The cloud stays on its point as the camera moves, and a tap hides it.
        val navigate = activity.findViewById<View>(R.id.long_click_navigate)
        // The cloud button's position on screen, read as a list so two readings compare by value.
        fun cloudPlace() = IntArray(2).also(navigate::getLocationOnScreen).toList()
        val before = cloudPlace()
        map.zoomTo(52.235, 21.0, 12f)
        // A camera move must shift the cloud, because it stays pinned to the map point.
        waitUntil { cloudPlace() != before }
        map.click(LatLng(52.2, 21.1))
        waitUntil { "Nawiguj tutaj" !in activity.window.decorView.shownTexts() }
        map.longClick(LatLng(52.23, 21.0))
        waitUntil { "Nawiguj tutaj" in activity.window.decorView.shownTexts() }
        activity.findViewById<View>(R.id.long_click_navigate).performClick()
        waitUntil { activity.navDestination() == R.id.mapNavigationFragment }
        // Opening navigation also closes the cloud.
        assertFalse("Nawiguj tutaj" in activity.window.decorView.shownTexts())

        activity.findViewById<View>(R.id.location_button).performClick()
        // Without the location permission the button shows a toast instead of following the
        // position.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Brak zgody na dostęp do lokalizacji" }
    }

    @Test
    fun theLocationButtonFollowsTheFixesUntilAGestureAndTheBarsButtonOpensTheDrawer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launchApp().openMap { findViewById<View>(R.id.menu_map).performClick() }
        val map = activity.map()
        map.awaitPlacesAndTrails()
        fun fix(latitude: Double, longitude: Double) {
            simulateFix(latitude, longitude)
            // Each fix is waited for in the cached location, so the next step sees it.
            waitUntil { (getLastCachedLocation() as? LocationState.Success)?.location?.latitude == latitude }
        }

        activity.findViewById<View>(R.id.location_button).performClick()
        // With no fix yet, the button reports that location is off.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Lokalizacja jest wyłączona" }
        fix(52.2478, 21.0153)
        activity.findViewById<View>(R.id.location_button).performClick()
        waitUntil { map.cameraPosition.target == LatLng(52.2478, 21.0153) }
        fix(52.2400, 21.0170)
        // After the button is pressed, the camera follows each new fix.
        waitUntil { map.cameraPosition.target == LatLng(52.2400, 21.0170) }
        map.zoomTo(52.23, 21.0, 15f)
        fix(52.2300, 21.0200)
        // A gesture ends the following, so a later fix leaves the camera where the gesture put it.
        assertEquals(LatLng(52.23, 21.0), map.cameraPosition.target)

        val bar = activity.findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar)
        (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton }.performClick()
        // Frames drive the drawer's slide; Robolectric draws none, so the test moves it on.
        val drawer = activity.findViewById<DrawerLayout>(R.id.cumulative_map_root)
        // computeScroll steps the drawer's slide on each turn, in place of the frames that would
        // drive it.
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
    }

    @Test
    fun theTripFiltersOfferTheTripCategoriesAndClearUnchecksThem() {
        launchApp()
        // The view model comes from Koin's global context, with no screen involved.
        val viewModel = GlobalContext.get().get<MapTripModifiersViewModel>()
        var state = ModifierViewState()
        viewModel.viewStateData.observeForever { state = it }
        viewModel.loadForModifiers(emptyList())
        waitUntil { state.modifiers.isNotEmpty() }
        val trips = state.modifiers.filterIsInstance<ModifierViewRepresentation.Category>().single().categoryHierarchy
        assertEquals(listOf("Spacery"), trips.childCategories.map { it.name })
        // The simple modifiers offered are weight and name sorts only, with no sort by distance.
        assertEquals("no sort by distance", listOf(R.string.sort_weight, R.string.sort_name),
            state.modifiers.filterIsInstance<ModifierViewRepresentation.Simple>().map { it.nameResource })

        viewModel.loadForModifiers(listOf(ItemModifier.Category(trips.childCategories)))
        waitUntil { state.modifiers.filterIsInstance<ModifierViewRepresentation.Category>().single().selectedCategories.isNotEmpty() }
        viewModel.clearModifiers(emptyList())
        // Read straight after clearModifiers, so the cleared state must be published
        // synchronously.
        assertEquals(emptyList<Any>(), state.modifiers.filterIsInstance<ModifierViewRepresentation.Category>().single().selectedCategories)
    }

    @Test
    fun theTrailsAreDrawnAndATripTappedAndPickedInTheCloudShowsItsRouteUntilBack() {
        val activity = launchApp().openMap { findViewById<View>(R.id.menu_map).performClick() }
        val map = activity.map()
        map.awaitPlacesAndTrails()
        // Halfway along the Royal Route's second segment.
        map.click(LatLng(52.24664, 21.01400))
        waitUntil { "Spacer Traktem Królewskim" in activity.window.decorView.shownTexts() }
        val list = activity.findViewById<android.view.ViewGroup>(R.id.trip_cloud_list)
        (0 until list.childCount).map(list::getChildAt).single { (it as? TextView)?.text == "Spacer Traktem Królewskim" }.performClick()
        // The length adds the distances of consecutive points; the repeated point adds zero.
        val length = listOf(LatLngAlt(52.24797, 21.01526), LatLngAlt(52.24737, 21.01367), LatLngAlt(52.24737, 21.01367),
            LatLngAlt(52.24591, 21.01433), LatLngAlt(52.24315, 21.01655)).zipWithNext { a, b -> a.distanceToPoint(b) }.reduce(Distance::plus)
        waitUntil { activity.navDestination() == R.id.mapRouteDetailFragment && activity.window.decorView.shownTexts().containsAll(listOf("Spacer Traktem Królewskim", length.toStringKmMetres())) }
        // The camera frames the trip.
        waitUntil { map.cameraPosition.target.latitude in 52.2435..52.2475 }

        activity.onBackPressed()
        // Back returns to the toolbar destination and removes the trip's name from the screen.
        waitUntil { activity.navDestination() == R.id.cumulativeMapToolbarFragment && "Spacer Traktem Królewskim" !in activity.window.decorView.shownTexts() }
    }
}
