package pl.norririo.treespot.timeMachine

import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class MapTest {

    @After
    fun tearDown() {
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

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

    private fun CumulativeMapFeatureActivity.navDestination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination!!.id

    @Test
    fun theMapFromTheDrawerClustersThePlacesAndAMarkersWindowOpensThePlace() {
        val activity = launchApp().openMap { findViewById<View>(R.id.menu_map).performClick() }
        val map = activity.map()
        // The first places loaded bring the camera over Warsaw at zoom 11.5, where the nine places
        // stand close enough to make one cluster.
        waitUntil { map.cameraPosition.zoom == 11.5f && map.markers.size == 1 }

        map.zoomTo(52.24797, 21.01526, 19f)
        waitUntil { map.markers.any { it.title == "Zamek Królewski" } }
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
        waitUntil { map.cameraPosition.zoom == 11.5f && map.markers.isNotEmpty() }
        map.zoomTo(52.245, 21.0, 19f)
        activity.findViewById<View>(R.id.map_poi_filter).performClick()
        waitUntil { activity.navDestination() == R.id.mapPlaceModifiersFragment }
        val tree = activity.findViewById<RecyclerView>(R.id.categories_layout)
        waitUntil { "Getto warszawskie" in tree.shownTexts() }
        (0 until tree.childCount).map(tree::getChildAt).first { "Getto warszawskie" in it.shownTexts() }.performClick()
        activity.findViewById<View>(R.id.modifiers_confirm).performClick()
        waitUntil { map.markers.map { it.title }.toSet() == setOf("Pomnik Bohaterów Getta", "Umschlagplatz", "Synagoga Nożyków") }

        activity.findViewById<ProgressRangePicker>(R.id.date_range_picker).setRange(79, 100, 1940, 1948)
        assertEquals("1940 r. - 1948 r.", activity.findViewById<TextView>(R.id.date_range).text.toString())
        waitUntil { map.markers.map { it.title } == listOf("Pomnik Bohaterów Getta") }
    }

    @Test
    fun aTapTogglesTheBarsALongPressOffersNavigationAndTheLocationButtonAsksForPermission() {
        val activity = launchApp().openMap { findViewById<View>(R.id.menu_map).performClick() }
        val map = activity.map()
        val filtering = activity.findViewById<View>(R.id.date_filtering)
        waitUntil { filtering.isShown && map.cameraPosition.zoom == 11.5f && map.markers.isNotEmpty() }
        val bar = activity.findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar)
        map.click(LatLng(52.2, 21.1))
        waitUntil { !filtering.isShown && bar.translationY > 0f }
        map.click(LatLng(52.2, 21.1))
        waitUntil { filtering.isShown && bar.translationY == 0f }

        map.longClick(LatLng(52.23, 21.0))
        waitUntil { "Nawiguj tutaj" in activity.window.decorView.shownTexts() }
        activity.findViewById<View>(R.id.long_click_navigate).performClick()
        waitUntil { activity.navDestination() == R.id.mapNavigationFragment }
        assertFalse("Nawiguj tutaj" in activity.window.decorView.shownTexts())

        activity.findViewById<View>(R.id.location_button).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Brak zgody na dostęp do lokalizacji" }
    }
}
