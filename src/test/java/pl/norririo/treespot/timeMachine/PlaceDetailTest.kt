/*
 * Robolectric tests of the place detail screen and of what it opens: its texts, its shortcut row,
 * the AR photo view, the AR map guidance, the photo pager, the audio player and the now-and-past
 * comparison. Most tests start from openDetailFrom. It grants fine location, feeds a GPS fix,
 * opens the place list and waits until the list shows distances before opening the detail. Intents
 * the detail starts are taken from the activity's shadow. Where a test goes further, those intents
 * are replayed into activities or a service that Robolectric builds. After every test, tearDown
 * reopens the shared database and stops Koin.
 */
package pl.norririo.treespot.timeMachine

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.ux.ArFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.commonAudio.AudioPlayerNotification
import pl.norririo.treespot.commonAudio.AudioPlayerService
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.old_photo_library.ar.ArActivity
import pl.norririo.library.old_photo_library.ar.node.PhotoFrame
import pl.norririo.library.old_photo_library.scrollable_photo.ScrollablePhotoActivity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.cumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.timeMachine.navigation.AppActivity
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapFeatureActivity

@RunWith(RobolectricTestRunner::class)
class PlaceDetailTest {

    @After
    fun tearDown() {
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    /**
     * The user stands at the given point, and the place list has read it into the location cache.
     */
    private fun openDetailFrom(latitude: Double, longitude: Double, placeId: Int): AppActivity {
        val context = RuntimeEnvironment.getApplication()
        // The permission grant and the enabled GPS provider come before simulateLocation, so the
        // fix arrives through a provider the app is allowed to read.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
        val activity = launchApp()
        activity.appNavigation.openPlaces()
        // The list must hold nine places and then show a text ending in " m" before the detail
        // opens. Opening the detail earlier would skip the point where the list has read the fix.
        waitUntil { (activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) == 9 }
        waitUntil { activity.findViewById<View>(R.id.recycler_view).shownTexts().any { it.endsWith(" m") } }
        activity.appNavigation.openPlaceDetail(ItemId(placeId))
        // Returns only once the detail's root view exists and shows some text. The safe calls
        // cover the moment before the fragment's view has been created.
        waitUntil { activity.findViewById<View>(R.id.place_detail_root_view)?.shownTexts()?.isNotEmpty() == true }
        return activity
    }

    /**
     * The detail's AR shortcut, when it sends the user to the map.
     */
    private fun AppActivity.openArOnTheMap(): CumulativeMapFeatureActivity {
        // Waits for the AR shortcut, clicks it, and turns the started intent into a set-up
        // CumulativeMapFeatureActivity. Callers use it only from positions where that shortcut
        // leads to the map rather than to ArActivity.
        waitUntil { "Pokaż zdjęcie w AR" in texts() }
        shortcut("Pokaż zdjęcie w AR")
        // peek leaves the intent queued, so nextStartedActivity can still take it on the next
        // line.
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
    }

    /**
     * The AR map of the place, opened from its detail at the position, once it names the place and
     * a fix there has come.
     */
    private fun openArMapFrom(latitude: Double, longitude: Double, placeId: Int, name: String): CumulativeMapFeatureActivity {
        val map = openDetailFrom(latitude, longitude, placeId).openArOnTheMap()
        waitUntil { map.findViewById<TextView>(R.id.place_name).text == name }
        // The fix is repeated only after the map shows the place's name, so it reaches the map
        // once that screen is running.
        simulateFix(latitude, longitude)
        return map
    }

    private fun AppActivity.texts() = findViewById<View>(R.id.place_detail_root_view).shownTexts()

    private fun AppActivity.shortcut(name: String) {
        // Clicks the first child of info_layout whose texts include the name. first throws if no
        // shortcut carries that text.
        val shortcuts = findViewById<android.view.ViewGroup>(R.id.info_layout)
        (0 until shortcuts.childCount).map(shortcuts::getChildAt).first { name in it.shownTexts() }.performClick()
    }

    @Test
    fun detailShowsThePlaceItsPhotoYearAuthorAndDistance() {
        // These coordinates are the spot the AR test below treats as where the old photo was
        // taken. From there to the place (52.24797, 21.01526) is 0.00062° of latitude (about 69 m)
        // and 0.00125° of longitude (about 85 m), which rounds to the expected "110 m".
        val activity = openDetailFrom(52.24735, 21.01401, 1)
        // The year text can appear after the rest, so the test waits for it and then reads all the
        // texts once.
        waitUntil { "1935 r." in activity.texts() }
        val texts = activity.texts()
        assertTrue(
            texts.containsAll(
                listOf(
                    "Zamek Królewski", "plac Zamkowy 4, 00-277 Warszawa", "Archiwum Państwowe",
                    "Rezydencja królów Polski, odbudowana po zniszczeniach wojennych.", "110 m"
                )
            )
        )
    }

    @Test
    fun shortcutsOpenTheMapTheMapsAppTheArTargetAndNowAndPast() {
        val activity = openDetailFrom(52.24735, 21.01401, 1)
        waitUntil { "Mapa" in activity.texts() }
        val started = shadowOf(activity)

        activity.shortcut("Mapa")
        waitUntil { started.peekNextStartedActivity() != null }
        var intent = started.nextStartedActivity
        assertEquals(CumulativeMapFeatureActivity::class.java.name, intent.component!!.className)
        // Mapa opens the cumulative map narrowed by one Places policy holding only this place's
        // id. It sets no OPEN_AR_NAVIGATION, unlike the AR shortcut below.
        val places = intent.extras!!.cumulativeMapPolicy!!.loadPolicies.single() as CumulativeMapLoadPolicy.Places
        assertEquals(listOf(ItemModifier.Id(ItemId(1))), places.modifiers)
        assertFalse(intent.hasExtra(CumulativeMapEntryPoint.OPEN_AR_NAVIGATION))

        activity.shortcut("Nawiguj do miejsca")
        intent = started.nextStartedActivity
        // The navigation intent targets the place's own coordinates, not the photo spot, and is
        // addressed to the maps app's package.
        assertEquals(Uri.parse("google.navigation:q=52.24797,21.01526"), intent.data)
        assertEquals("com.google.android.apps.maps", intent.`package`)

        activity.shortcut("Pokaż zdjęcie w AR")
        waitUntil { started.peekNextStartedActivity() != null }
        // From the photo spot, about 110 m away, the AR shortcut goes to the map with
        // OPEN_AR_NAVIGATION set to place id 1, instead of going to ArActivity.
        assertEquals(1, started.nextStartedActivity.getIntExtra(CumulativeMapEntryPoint.OPEN_AR_NAVIGATION, 0))

        activity.shortcut("Teraz i dawniej")
        intent = started.nextStartedActivity
        assertEquals(ScrollablePhotoActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun arWithinThirtyMetresPlacesThePhotoTurnedToItsSpotThatFadesTurnsAndCloses() {
        // Standing on the place's own coordinates, the same shortcut starts ArActivity directly.
        val activity = openDetailFrom(52.24797, 21.01526, 1)
        waitUntil { "Pokaż zdjęcie w AR" in activity.texts() }
        activity.shortcut("Pokaż zdjęcie w AR")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ArActivity::class.java.name, intent.component!!.className)

        // The compass sensors are added before the activity is built, so they are there when it
        // starts.
        addCompassSensors()
        val ar = Robolectric.buildActivity(ArActivity::class.java, intent).setup().get()
        val hint = ar.findViewById<TextView>(R.id.info_text)
        assertEquals("Skieruj telefon na płaską powierzchnię", hint.text)
        // The device finds the floor: the photo is placed on it.
        waitUntil { hint.text == "Dojdź do punktu i zobacz dawne zdjęcie" }
        // The scene's only child is the anchor on the detected floor. single() fails if more than
        // one node was added.
        val anchor = (ar.supportFragmentManager.findFragmentById(R.id.ux_fragment) as ArFragment).arSceneView.scene.children.single()
        // The compass is read 50 times; facing north, swaying to 350 and 10 degrees, the frame turns
        // by the bearing from where the old photo was taken to its subject.
        faceNorth(50, sway = 10.0)
        waitUntil { anchor.children.size == 2 }
        val turn = anchor.children[1]
        // Expected turn is a rotation of -bearing about the vertical axis. For these two points
        // the bearing is roughly north-east, since both latitude and longitude grow toward the
        // place. Only the y component is compared, within 0.01.
        val bearing = LatLngAlt.create(52.24735, 21.01401).angleToCoordinate(LatLngAlt.create(52.24797, 21.01526))
        assertEquals(Quaternion.axisAngle(Vector3(0f, 1f, 0f), -bearing.toFloat()).y, turn.localRotation.y, 0.01f)

        val photo = ((turn.children.single() as PhotoFrame).renderable as ViewRenderable).view
        ar.findViewById<SeekBar>(R.id.alpha_bar).progress = 40
        // Alpha bar progress 40 must give the photo view an alpha of 0.4.
        assertEquals(0.4f, photo.alpha, 0.001f)
        val before = turn.localRotation
        val touch = ar.findViewById<View>(R.id.touch_view)
        val down = SystemClock.uptimeMillis()
        // A one-finger drag from x=100 to x=300 at a fixed y, with events 20 ms apart, must change
        // the frame's rotation.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)
            .forEachIndexed { i, (action, x) -> touch.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, action, x, 400f, 0)) }
        assertNotEquals("a drag turns the photo", before, turn.localRotation)
        // Two fingers move apart: the photo grows from its first size of 30.
        val fingers = listOf(
            MotionEvent.ACTION_DOWN to listOf(300f), MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT) to listOf(300f, 500f),
            MotionEvent.ACTION_MOVE to listOf(250f, 550f), MotionEvent.ACTION_MOVE to listOf(200f, 600f),
            MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT) to listOf(200f, 600f), MotionEvent.ACTION_UP to listOf(200f)
        )
        val pinch = SystemClock.uptimeMillis()
        fingers.forEachIndexed { i, (action, xs) ->
            val properties = xs.indices.map { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = xs.map { x -> MotionEvent.PointerCoords().apply { this.x = x; y = 400f; pressure = 1f; size = 1f } }
            // This long form of obtain is the one that takes several pointers with their ids and
            // coordinates.
            touch.dispatchTouchEvent(MotionEvent.obtain(pinch, pinch + i * 20L, action, xs.size, properties.toTypedArray(), coords.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        // World scale is compared with 30, the first size, so any growth from the pinch passes.
        assertTrue("a pinch scales the photo", turn.children.single().worldScale.x > 30f)

        ar.findViewById<View>(R.id.back_arrow).performClick()
        assertTrue(ar.isFinishing)
    }

    @Test
    fun arFartherThanThirtyMetresGuidesOnTheMapUntilThePhotoCanBeShown() {
        // From here to the photo spot is 0.00335° of latitude (about 372 m) and 0.00099° of
        // longitude (about 67 m), roughly 380 m, well over thirty metres.
        val map = openArMapFrom(52.2440, 21.0150, 1, "Zamek Królewski")
        // The way to where the old photo was taken.
        val distance = LatLngAlt.create(52.2440, 21.0150).distanceToPoint(LatLngAlt.create(52.24735, 21.01401)).toStringKmMetres()
        // The expected text comes from the same formatter the screen uses, so only the distance
        // value is tested, not its format.
        waitUntil { map.findViewById<TextView>(R.id.distance_text).text == distance }
        assertFalse(map.findViewById<View>(R.id.show_photo).isShown)
        // This fix is about 9 m from the place's coordinates (52.24797, 21.01526). After it
        // arrives, show_photo must appear and the card must be hidden.
        simulateFix(52.24790, 21.01520)
        waitUntil { map.findViewById<View>(R.id.show_photo).isShown && !map.findViewById<View>(R.id.card_view).isShown }
        map.findViewById<View>(R.id.show_photo).performClick()
        // show_photo starts ArActivity, the same target the detail's shortcut opens when the user
        // stands close.
        assertEquals(ArActivity::class.java.name, shadowOf(map).nextStartedActivity.component!!.className)
    }

    @Test
    fun arForAPlaceWithoutAnOldPhotoShowsItsDistanceAndNoPhotoEvenThere() {
        // The map must read 0 m from this fix, yet show_photo stays hidden for a place without an
        // old photo.
        val map = openArMapFrom(52.24315, 21.01655, 3, "Pałac Prezydencki")
        waitUntil { map.findViewById<TextView>(R.id.distance_text).text == 0.meters.toStringKmMetres() }
        assertFalse(map.findViewById<View>(R.id.show_photo).isShown)
    }

    @Test
    fun thePhotoPagerOpensNowAndPastWhenBothPhotosExistAndTheGalleryOtherwise() {
        val activity = openDetailFrom(52.24735, 21.01401, 1)
        // Walks from the pager container to the ViewPager2, then to its inner RecyclerView, then
        // to the first page. It stays null until every level exists.
        fun pagerPage() = activity.findViewById<android.widget.FrameLayout?>(R.id.place_photo_pager_container)
            ?.let { it.getChildAt(0) as? androidx.viewpager2.widget.ViewPager2 }
            ?.let { ((it.getChildAt(0) as RecyclerView).getChildAt(0)) }
        waitUntil { pagerPage() != null }
        // For place 1 a tap opens ScrollablePhotoActivity. For place 3, which has no old photo,
        // the same tap must show a dialog instead.
        pagerPage()!!.performClick()
        assertEquals(ScrollablePhotoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.appNavigation.openPlaceDetail(ItemId(3))
        waitUntil { "Pałac Prezydencki" in activity.texts() && pagerPage() != null }
        pagerPage()!!.performClick()
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theAudioPlayerPlaysAndPausesThePlacesSound() {
        // The shadow player must know this URL before the detail loads it. The duration is 90 000
        // ms, shown as 1:30, and there is no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("${TreespotDatabaseManager.baseUrl}/media/get/501")),
            ShadowMediaPlayer.MediaInfo(90_000, 0)
        )
        val activity = openDetailFrom(52.24735, 21.01401, 1)
        val audio = activity.findViewById<android.view.ViewGroup>(R.id.audio_layout)
        waitUntil { audio.isShown && "0:00 / 1:30" in audio.shownTexts() }
        // Child 1 of the audio layout is clicked to start playing, and its label must then turn to
        // Pauza.
        audio.getChildAt(1).performClick()
        waitUntil { "Pauza" in audio.shownTexts() }

        // Playing starts the player's service in the foreground, with its notification.
        val application = RuntimeEnvironment.getApplication()
        val start = shadowOf(application).nextStartedService
        assertEquals(AudioPlayerService::class.java.name, start.component!!.className)
        // The captured start intent is replayed into a service that Robolectric builds, with start
        // id 1. The notification actions below use start id 2.
        val controller = Robolectric.buildService(AudioPlayerService::class.java, start).create().startCommand(0, 1)
        val service = controller.get()
        assertEquals(AudioPlayerNotification.notificationId, shadowOf(service).lastForegroundNotificationId)
        val notifications = shadowOf(application.getSystemService(NotificationManager::class.java))
        fun title() = notifications.getNotification(AudioPlayerNotification.notificationId)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        // Notification buttons are simulated by sending onStartCommand an intent that carries the
        // action name.
        fun action(name: String) = service.onStartCommand(Intent().putExtra(AudioPlayerNotification.audioAction, name), 0, 2)
        waitUntil { title()?.endsWith("/1:30") == true }
        // actionPlay while playing pauses: the detail's button returns to Odtwórz and the title
        // stays at 0:00/1:30.
        action(AudioPlayerNotification.actionPlay)
        waitUntil { "Odtwórz" in audio.shownTexts() }
        assertEquals("0:00/1:30", title())
        // Rewind takes the same way back by 10 s.
        action(AudioPlayerNotification.actionForward)
        // The notification writes the time without spaces (0:10/1:30) and the detail with spaces
        // (0:10 / 1:30). Both must move together.
        waitUntil { title() == "0:10/1:30" && "0:10 / 1:30" in audio.shownTexts() }
        action(AudioPlayerNotification.actionPlay)
        waitUntil { "Pauza" in audio.shownTexts() }

        // The end of the sound stops the service.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(100))
        // Idling 100 s of main-looper time runs past the 90 s sound, after which the service's
        // stop must be recorded.
        waitUntil { shadowOf(application).nextStoppedService?.component?.className == AudioPlayerService::class.java.name }
        // Destroys the service this test built.
        controller.destroy()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun nowAndPastDragMovesTheSplitBetweenThePhotos() {
        // A bare activity is enough as the caller: load only starts ScrollablePhotoActivity with
        // the two photos, and the test replays that intent.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ScrollablePhotoActivity.load(caller, Photo.Resource(R.drawable.no_photo), Photo.Resource(R.drawable.intro_photo))
        val started = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(ScrollablePhotoActivity::class.java, started).setup().get()
        val image = activity.findViewById<ImageView>(pl.norririo.library.beacon_audio_manager_library.R.id.test_image)
        fun bitmap(): Bitmap? = (image.drawable as? BitmapDrawable)?.bitmap
        waitUntil { bitmap() != null }
        // NATIVE graphics mode draws real bitmaps. The first one is kept so the pixels can be
        // compared after the drag.
        val before = bitmap()!!

        val mask = activity.findViewById<View>(pl.norririo.library.beacon_audio_manager_library.R.id.mask_view)
        val time = SystemClock.uptimeMillis()
        // A leftward drag from x=300 to x=100 moves the split. The test waits for a new bitmap
        // object and then requires different pixels, so redrawing the same picture would fail.
        mask.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300f, 300f, 0))
        mask.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 200f, 300f, 0))
        mask.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100f, 300f, 0))
        waitUntil { bitmap() !== before }
        assertFalse(before.sameAs(bitmap()))
    }
}
