/*
 * Robolectric tests that start the app through its intro screen with launchApp and check the home
 * screen. The first waits for both recommended lists to fill, checks their order and the year
 * bounds in AppConstants. The second types into the search field and follows a tapped result to
 * the place detail. The third follows a list's see-more button to the place list of that list's
 * category. Each test waits with waitUntil, since database reads finish on other threads, and
 * tearDown resets the process-wide database and Koin so the next test can start the app again.
 */
package pl.norririo.treespot.timeMachine

import android.widget.EditText
import android.widget.LinearLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.timeMachine.navigation.AppActivity

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        // TreespotDatabaseManager.currentDatabase is a process-wide object, so it is reopened here
        // and the next test does not keep this test's open database.
        TreespotDatabaseManager.currentDatabase.reopen()
        // Koin's global context outlives the test, and starting Koin again while it still runs
        // fails, so the next launch needs it stopped.
        stopKoin()
    }

    @Test
    fun launcherRunsTheStartTasksAndOpensHomeWithTheRecommendedPlaces() {
        val activity = launchApp()
        val home = activity.findViewById<android.view.View>(R.id.home_scroll_view)

        // The two lists of the home screen load apart, so the test waits for both.
        waitUntil { home.shownTexts().containsAll(listOf("Pomnik Bohaterów Getta", "Zamek Królewski", "Kolumna Zygmunta", "Umschlagplatz")) }
        // The texts are read only after the wait, so the order check sees both lists fully loaded.
        val texts = home.shownTexts()
        // shownTexts walks the views in layout order, so a smaller index means the castle is laid
        // out above the column.
        assertTrue(texts.indexOf("Zamek Królewski") < texts.indexOf("Kolumna Zygmunta"))
        // The year bounds span the photo years of the shipped places, though some have none.
        waitUntil { AppConstants.startYear == 1910 && AppConstants.endYear == 1948 }
    }

    @Test
    fun homeSearchListsTheMatchingPlacesAndOpensTheChosenOne() {
        val activity = launchApp()
        activity.findViewById<android.view.View>(R.id.open_search).performClick()
        val search = activity.findViewById<LinearLayout>(R.id.home_global_search)
        val field = search.getChildAt(0) as EditText
        val results = search.getChildAt(1) as LinearLayout

        // Upper case and reversed word order: the expected single result shows the query matches
        // regardless of case and word order.
        field.setText("KRÓL zamek")
        waitUntil { results.shownTexts() == listOf("Zamek Królewski") }
        // A blank query is expected to empty the results rather than list every place.
        field.setText(" ")
        waitUntil { results.childCount == 0 }
        field.setText("pałac")
        waitUntil { results.shownTexts() == listOf("Pałac Prezydencki") }

        results.getChildAt(0).performClick()
        // The click only posts the navigation; idling the main looper lets it run before the back
        // stack is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.placeDetailFragment, entry.destination.id)
        // The detail destination's arguments carry the id of the tapped place.
        assertEquals(3, entry.arguments!!.getItemId()!!.rawValue)
    }

    @Test
    fun seeMoreOpensThePlacesOfTheListsCategory() {
        val activity = launchApp()
        // The second recommended list is the one expected to belong to the ghetto category checked
        // below.
        activity.findViewById<android.view.View>(R.id.recommended_places_2)
            .findViewById<android.view.View>(R.id.recommended_list_see_more_button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.navPlaceListFragment, entry.destination.id)
        assertEquals(AppConstants.gettoWarszawskieCategoryId, entry.arguments!!.getCategoryId())
        // Once the place list opens, the home container is hidden rather than left under it.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.home_container).visibility)
    }
}
