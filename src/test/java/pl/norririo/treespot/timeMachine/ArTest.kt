/*
 * Robolectric tests of the old-photo and AR screens, fed by shadow sensors and GPS fixes from
 * addCompassSensors, faceNorth and simulateFix. The map's AR mode should show only places ahead
 * within a kilometre, and a tapped one opens its detail. The old-photo map fragment should refuse
 * to start without its photo, then show the distance and compass bearing to the photo's spot. It
 * should offer the photo only once a fix is close, and show the photo's marker again after its
 * view is rebuilt. The location permission and the compass sensors are set before the app starts,
 * so the screens find them when they register.
 */
package pl.norririo.treespot.timeMachine

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.old_photo_library.ar.ArActivity
import pl.norririo.library.old_photo_library.map.OldPhotoMapFragment
import pl.norririo.library.old_photo_library.model.OldPhoto
import pl.norririo.library.old_photo_library.putOldPhoto
import pl.norririo.library.old_photo_library.simple_photo.SimplePhotoActivity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapFeatureActivity
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ArTest {

    @After
    fun tearDown() {
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    /**
     * The map is read right after runOnMap returns, so this relies on the callback running at
     * once; if it has not, the !! throws.
     */
    private fun View.findMap(): GoogleMap {
        var map: GoogleMap? = null
        findViewById<ControlledMapView>(R.id.map_view).runOnMap { map = it }
        return map!!
    }

    @Test
    fun theMapsArShowsThePlacesAheadWithinAKilometreAndATapOpensOne() {
        // Granted and added before launch, because the AR screen registers for location and both
        // sensors when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        addCompassSensors()
        val app = launchApp()
        app.findViewById<View>(R.id.menu_map).performClick()
        // Robolectric only records the intent from the menu click, so the map activity is built
        // from that recorded intent.
        val activity = Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        activity.window.decorView.findMap().awaitPlacesAndTrails()
        activity.findViewById<View>(R.id.map_ar).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        // Waits both for the AR destination and for the camera view placed inside
        // fragment_container.
        waitUntil { host.navController.currentDestination!!.id == R.id.arMapFragment && activity.findViewById<ViewGroup>(R.id.fragment_container)?.childCount == 1 }

        // Facing north, 800 m south of the Barbican: it and the Old Town Square stand ahead, the
        // castle off to the right, the ghetto's memorial over a kilometre away.
        simulateFix(52.2440, 21.00832)
        faceNorth()
        val camera = activity.findViewById<ViewGroup>(R.id.fragment_container)
        waitUntil { camera.shownTexts().containsAll(listOf("Barbakan", "Rynek Starego Miasta")) }
        val shown = camera.shownTexts()
        // The castle lies off the line of sight to the right and the memorial lies beyond the
        // kilometre limit, so neither label may appear.
        assertFalse("Zamek Królewski" in shown || "Pomnik Bohaterów Getta" in shown)
        // Each label shows the place's distance, with a text ending in " m".
        assertTrue("its distance", shown.any { it.endsWith(" m") })

        // The children of the container's first child are the place labels; the one holding the
        // Barbican's name is the one tapped.
        val barbican = (0 until (camera.getChildAt(0) as ViewGroup).childCount).map((camera.getChildAt(0) as ViewGroup)::getChildAt)
            .single { "Barbakan" in it.shownTexts() }
        barbican.performClick()
        // The started detail intent carries the tapped place's id.
        assertEquals(5, shadowOf(activity).nextStartedActivity.extras!!.getItemId()!!.rawValue)
    }

    @Test
    fun theOldPhotoMapNeedsItsPhotoAndShowsTheWayThereUntilThePhotoOpensWithinTenMetres() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        addCompassSensors()
        val app = launchApp()
        // Adding the fragment without arguments must fail; runCatching keeps the exception so its
        // message can be checked.
        val withoutPhoto = runCatching {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, OldPhotoMapFragment()).commitNow()
        }.exceptionOrNull()
        // generateSequence follows the cause links until null, so last() is the innermost
        // exception, whatever wraps it on the way out of the fragment manager.
        assertEquals("Old photo must be added!", generateSequence(withoutPhoto) { it.cause }.last().message)

        val oldPhoto = OldPhoto(1, "Zamek Królewski, 1935", LatLng(52.24735, 21.01401), LatLng(52.24797, 21.01526), Photo.Resource(R.drawable.no_photo))
        val fragment = OldPhotoMapFragment().apply { arguments = android.os.Bundle().apply { putOldPhoto(oldPhoto) } }
        app.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val map = view.findMap()
        waitUntil { map.markers.any { it.title == "Zamek Królewski, 1935" } }

        // About 150 m south-west of where the photo was taken.
        val user = LatLngAlt.create(52.24635, 21.01301)
        // The photo's first position, the one the user's distance and bearing are measured to.
        val spot = LatLngAlt.create(52.24735, 21.01401)
        simulateFix(user.latitude, user.longitude)
        val distance = view.findViewById<TextView>(R.id.distance_text)
        // The expected text uses the same distance method and whole-metre rounding, so it must
        // match exactly.
        waitUntil { distance.text == "${user.distanceToPoint(spot).inWholeMeters()} m" }
        faceNorth()
        // With the phone facing north, the compass rotation should equal the bearing from the user
        // to the spot, within half a degree.
        waitUntil { abs(view.findViewById<View>(R.id.compass_view).rotation - user.angleToCoordinate(spot).toFloat()) < 0.5f }
        assertFalse(view.findViewById<View>(R.id.show_photo).isShown)
        // 0.00003 degrees of latitude north of the spot, about 3.3 m, inside the ten-metre range
        // that shows the button.
        simulateFix(52.24738, 21.01401)
        waitUntil { view.findViewById<View>(R.id.show_photo).isShown }
        view.findViewById<View>(R.id.show_photo).performClick()
        // The button starts the AR activity for the photo.
        assertEquals(ArActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Its view made again, as on a return from the back stack: the new map shows the photo too.
        app.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detach then attach destroys and rebuilds the fragment's view but keeps the fragment and
        // its arguments, so a new map instance must load the marker again.
        app.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val newMap = fragment.requireView().findMap()
        waitUntil { newMap.markers.any { it.title == "Zamek Królewski, 1935" } }
    }

    @Test
    fun theSimplePhotoScreenShowsTheOldPhoto() {
        launchApp()
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SimplePhotoActivity.startActivity(caller, OldPhoto(1, "Zamek Królewski, 1935", LatLng(52.24735, 21.01401), LatLng(52.24797, 21.01526), Photo.Resource(R.drawable.no_photo)))
        val activity = Robolectric.buildActivity(SimplePhotoActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val gallery = activity.findViewById<ViewGroup>(R.id.fragment_container)
        // The image loads off the main thread, so the test waits until any image view in the
        // gallery has a drawable.
        waitUntil { gallery.imageViews().any { it.drawable != null } }
    }

    /**
     * Collects the view itself when it is an ImageView, then every ImageView below it, depth
     * first.
     */
    private fun View.imageViews(): List<ImageView> =
        listOfNotNull(this as? ImageView) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).imageViews() } } ?: emptyList())
}
