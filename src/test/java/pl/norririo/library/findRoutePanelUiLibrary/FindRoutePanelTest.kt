/*
 * Inflates the find-route panel into a bare Robolectric Activity that uses the app theme, then
 * checks the panel's parts separately. These are how a search label renders a result, query or
 * hint, how the state view renders loading, error and success and reports clicks, the rules for a
 * route specification and its sketch, how a panel description assigns each label a state, and how
 * drag-and-drop passes ids between labels and icons. Drops are produced by building DragEvents
 * through reflection and dispatching them to the views.
 */
package pl.norririo.library.findRoutePanelUiLibrary

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.os.SystemClock
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.databinding.FragmentFindRoutePannelBinding
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePoint
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSketchPoint
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecificationSketch
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.dragAndDrop.DragAndDropIcon
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.dragAndDrop.DragAndDropLabel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelViewDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchLabelState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.featureSearch.results.SearchResultSelectedLocation
import pl.norririo.treespot.mapServices.routeFinder.navigationType.trekkingBike
import pl.norririo.treespot.timeMachine.R as AppR

@RunWith(RobolectricTestRunner::class)
class FindRoutePanelTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Two fixed points used as start and stop throughout.
     */
    private val castle = FindRoutePoint(LatLngAlt(52.2480, 21.0150), Text.String("Zamek Królewski"))
    private val barbican = FindRoutePoint(LatLngAlt(52.2500, 21.0090), Text.String("Barbakan"))

    /**
     * Returns the binding of a panel that is attached to a resumed, visible activity, so its views
     * can take clicks and touch events.
     */
    private fun panel(): FragmentFindRoutePannelBinding {
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        // Set before inflation so the layout's theme attributes resolve against the app theme.
        controller.get().setTheme(AppR.style.ApplicationTheme)
        val binding = FragmentFindRoutePannelBinding.inflate(controller.get().layoutInflater)
        controller.get().setContentView(binding.root)
        controller.start().resume().visible()
        return binding
    }

    @Test
    fun theQueryLabelShowsAResultTheConfirmedQueryOrTheHint() {
        val label = panel().findRouteStartLabel
        val text = label.findViewById<TextView>(R.id.label_text_view)
        val photo = label.findViewById<View>(R.id.label_photo_view)
        // A query of only whitespace counts as no query. The hint is shown and the photo is
        // visible at 0.65 alpha.
        label.renderResultOrQuery(null, " ")
        assertEquals("Wpisz nazwę miejsca", text.text.toString())
        assertEquals(View.VISIBLE to 0.65f, photo.visibility to photo.alpha)
        // A non-blank query is shown as typed, and the photo is hidden.
        label.renderResultOrQuery(null, "zamek")
        assertEquals("zamek" to View.GONE, text.text.toString() to photo.visibility)
        // A result takes precedence over the query, so the result's name is shown instead of
        // "zamek".
        label.renderResultOrQuery(SearchNavigationResult(castle), "zamek")
        assertEquals("Zamek Królewski" to View.GONE, text.text.toString() to photo.visibility)
        // A selected location is shown as its coordinates in geographic format, with its photo
        // fully opaque.
        label.renderResultOrQuery(SearchResultSelectedLocation(castle.position, Photo.Resource(AppR.drawable.flag_end)), null)
        assertEquals(castle.position.toGeographicCoordinateFormat() to (View.VISIBLE to 1f), text.text.toString() to (photo.visibility to photo.alpha))
        var taps = 0
        label.onFieldClickedListener = { taps++ }
        // Clicking the label itself reaches onFieldClickedListener.
        label.performClick()
        assertEquals(1, taps)
    }

    @Test
    fun theStateViewShowsLoadingErrorWithRetryAndSuccessWithItsNavigationTypes() {
        val binding = panel()
        val state = binding.resultPanelState
        val button = state.findViewById<TextView>(R.id.state_button)
        val progress = state.findViewById<View>(R.id.stateProgress)
        val stateText = state.findViewById<TextView>(R.id.state_text)
        val events = mutableListOf<Any>()
        state.onRetryClicked = { events += "retry" }
        state.onReadyClicked = { events += "ready" }
        state.onNavigationTypeChanged = { events += it }

        // Loading shows its text and the progress bar and hides the action button.
        state.render(FindRoutePanelState.Loading(Text.String("Szukam trasy")))
        assertEquals(listOf("Szukam trasy", View.VISIBLE, View.GONE), listOf(stateText.text.toString(), progress.visibility, button.visibility))
        // Error shows the resource text and relabels the button as retry, with the progress bar
        // hidden.
        state.render(FindRoutePanelState.Error(Text.Resource(AppR.string.route_not_found)))
        assertEquals(listOf("Nie znaleziono trasy", "Spróbuj ponownie", View.GONE), listOf(stateText.text.toString(), button.text.toString(), progress.visibility))
        // In the Error state the button reports "retry", the first recorded event.
        button.performClick()

        val types = listOf(NavigationTypes.foot, NavigationTypes.bike, NavigationTypes.trekkingBike)
        // foot is the selected type among the three offered.
        state.render(FindRoutePanelState.Success(Text.String("Trasa 1,2 km"), Text.String("Gotowe"), NavigationTypes.foot, types))
        val buttons = listOf(R.id.walk_type, R.id.bike_tourist, R.id.bike_test, R.id.bike_city, R.id.bike_terrain).map { state.findViewById<TextView>(it) }
        // Three offered types show three buttons (walk_type, bike_tourist, bike_city). bike_test
        // and bike_terrain stay hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), buttons.map { it.visibility })
        val secondary = state.context.getColor(AppR.color.secondary)
        val onPrimary = state.context.getColor(AppR.color.white)
        // Index 2 is skipped because that button is hidden. Only the selected foot button uses the
        // secondary color.
        assertEquals(listOf(secondary, onPrimary, onPrimary, onPrimary), listOf(0, 1, 3, 4).map { buttons[it].currentTextColor })
        // Clicking the already selected button reports nothing. Clicking bike_city selects it and
        // reports NavigationTypes.bike, the only type in the expected events.
        buttons[0].performClick()
        buttons[3].performClick()
        assertEquals(listOf(onPrimary, secondary), listOf(buttons[0].currentTextColor, buttons[3].currentTextColor))
        // In the Success state the same button reports "ready" instead of "retry".
        button.performClick()
        assertEquals(listOf("retry", NavigationTypes.bike, "ready"), events)

        // The selected type matches no button, and every button is hidden even though the list
        // still offers three types.
        state.render(FindRoutePanelState.Success(Text.String("Trasa"), Text.String("Gotowe"), NavigationType("car"), types))
        assertTrue(buttons.all { it.visibility == View.GONE })
    }

    @Test
    fun aRouteNeedsTwoPointsAndASketchBecomesOneOnlyWithoutIncorrectPoints() {
        // A specification with fewer than two points fails in its constructor.
        assertTrue(runCatching { FindRouteSpecification(listOf(castle)) }.exceptionOrNull() is IllegalStateException)
        val sketched = listOf(FindRouteSketchPoint(castle, 0), FindRouteSketchPoint(barbican, 1))
        // A sketch with a single point gives no specification.
        assertNull(FindRouteSpecificationSketch(sketched.take(1), 0).asFinalSpecification())
        // The same two points with 1 instead of 0 as the second argument also give null. Only 0
        // produces a specification.
        assertNull(FindRouteSpecificationSketch(sketched, 1).asFinalSpecification())
        val specification = FindRouteSpecificationSketch(sketched, 0).asFinalSpecification()!!
        assertEquals(listOf(castle, barbican), specification.points)
        // A sketch with no points reports itself empty.
        assertTrue(FindRouteSpecificationSketch(emptyList(), 0).isEmpty())
        val renamed = FindRoutePoint(castle.position, Text.String("Zamek"))
        // Sketch points compare by position and index only, so a different name still compares
        // equal.
        assertEquals(FindRouteSketchPoint(castle, 0), FindRouteSketchPoint(renamed, 0))
        assertTrue(FindRouteSketchPoint(castle, 0) != FindRouteSketchPoint(castle, 1))
    }

    @Test
    fun thePanelDescriptionGivesEachLabelItsState() {
        val binding = panel()
        // Labels in panel order: start, first additional, second additional, end.
        val labels = listOf(binding.findRouteStartLabel, binding.findRouteAdditionalLabel1, binding.findRouteAdditionalLabel2, binding.findRouteEndLabel)
        val start = SearchNavigationResult(castle)
        val stop = SearchNavigationResult(barbican)
        // One start result and one stop, so the second additional slot has nothing to show.
        val states = FindRoutePanelViewDescription.from(FindRoutePanelDataDescription(start, listOf(stop)), labels).stateMap
        // The start and the first additional label get their results, and the end label gets an
        // empty state with true. Only the unused second additional label gets false.
        assertEquals(
            mapOf(
                R.id.find_route_start_label to SearchLabelState(start, null, true),
                R.id.find_route_end_label to SearchLabelState(null, null, true),
                R.id.find_route_additional_label_1 to SearchLabelState(stop, null, true),
                R.id.find_route_additional_label_2 to SearchLabelState(null, null, false),
            ),
            states
        )
    }

    /**
     * Delivers a drag start followed by a drop carrying clipText to view, as a drag from elsewhere
     * would.
     */
    private fun drop(view: View, clipText: String) {
        // DragEvent has no public way to be built, so the 12-parameter obtain is found and called
        // by reflection.
        val obtain = DragEvent::class.java.declaredMethods.first { it.name == "obtain" && it.parameterCount == 12 }
        // The dragged id travels as the plain-text item of the clip.
        val clip = ClipData("Label id", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), ClipData.Item(clipText))
        // A label hears a drop that lands on none of its children, once the drag has started.
        for (action in listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP)) {
            // obtain is static, so it is invoked with a null receiver.
            view.dispatchDragEvent(obtain.invoke(null, action, -1f, -1f, 0f, 0f, 0, null, null, clip, null, null, false) as DragEvent)
        }
    }

    @Test
    fun aLabelOrIconDroppedOnAnotherPassesOnItsId() {
        val binding = panel()
        val dropped = mutableListOf<Int>()
        // The label's listener receives the id carried by a clip dropped on it.
        DragAndDropLabel(binding.findRouteEndLabel).setup { dropped += it }
        DragAndDropIcon(binding.findRouteStartImage, 7).setup { dropped += it }
        // One ACTION_DOWN is dispatched to both the drag handle and the icon. True shows that each
        // one consumes the touch once set up.
        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        assertTrue(binding.findRouteEndLabel.dragHandle.dispatchTouchEvent(down))
        assertTrue(binding.findRouteStartImage.dispatchTouchEvent(down))
        // The start label's id dropped on the end label reaches the end label's listener.
        drop(binding.findRouteEndLabel, binding.findRouteStartLabel.id.toString())
        // A drop on the end label's drag handle reaches the same listener and passes the icon's id
        // 7.
        drop(binding.findRouteEndLabel.dragHandle, "7")
        // The end label's id dropped on the icon reaches the icon's listener.
        drop(binding.findRouteStartImage, binding.findRouteEndLabel.id.toString())
        // One id per drop, in the order the drops were made.
        assertEquals(listOf(R.id.find_route_start_label, 7, R.id.find_route_end_label), dropped)
    }
}
