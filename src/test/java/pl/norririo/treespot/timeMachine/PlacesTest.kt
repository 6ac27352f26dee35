/*
 * Robolectric tests that drive the places list of AppActivity from start to finish: opening it,
 * searching, narrowing by category, date and year range, sorting, and leaving for the detail or
 * the map screen. The list fills asynchronously, so each test launches the app, opens the list
 * through appNavigation and polls the adapter's names with waitForNames before it acts. The names
 * come from the SimpleListAdapter itself, so rows that are not laid out count too. Every test
 * depends on tearDown reopening the shared database and stopping Koin, so that the next launchApp
 * starts from a fresh database and DI context.
 */
package pl.norririo.treespot.timeMachine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomappbar.BottomAppBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.lists.recyclerView.SimpleListAdapter
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.cumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker
import pl.norririo.treespot.timeMachine.navigation.AppActivity

@RunWith(RobolectricTestRunner::class)
class PlacesTest {

    @After
    fun tearDown() {
        // Each test reopens the database shared through TreespotDatabaseManager so the next one
        // does not carry over this one's state.
        TreespotDatabaseManager.currentDatabase.reopen()
        // Koin's global context has to be stopped before another start, because starting Koin
        // while a context is running fails.
        stopKoin()
    }

    /**
     * Passes waitUntil a condition that already holds. It is used between a click and the next
     * lookup whenever the test has no view state to wait on.
     */
    private fun idle() = waitUntil { true }

    private fun AppActivity.list() = findViewById<RecyclerView>(R.id.recycler_view)

    @Suppress("UNCHECKED_CAST")
    private fun AppActivity.names(): List<String> {
        // Returns an empty list while the RecyclerView or its adapter is missing, so waitForNames
        // keeps polling instead of failing. The cast does not check the element type, which is
        // first touched when name is read.
        val adapter = list()?.adapter as? SimpleListAdapter<AppPlace> ?: return emptyList()
        return (0 until adapter.itemCount).map { adapter.getItemOnPosition(it)!!.name }
    }

    private fun AppActivity.waitForNames(expected: List<String>) {
        // On timeout it throws an AssertionError whose message is the names seen at that moment
        // and whose cause is the original failure, so a wrong order shows in the test report.
        runCatching { waitUntil { names() == expected } }.onFailure { throw AssertionError("${names()}", it) }
    }

    /**
     * These are the nine places in their default order. The map test below checks that this
     * default sort is ItemModifier.Sort.Weight(false).
     */
    private val byWeight = listOf(
        "Zamek Królewski", "Rynek Starego Miasta", "Kolumna Zygmunta", "Barbakan", "Kościół św. Anny",
        "Pomnik Bohaterów Getta", "Pałac Prezydencki", "Umschlagplatz", "Synagoga Nożyków"
    )

    @Test
    fun listShowsAllPlacesByWeightAndTheSearchNarrowsThem() {
        val activity = launchApp()
        activity.appNavigation.openPlaces()
        activity.waitForNames(byWeight)

        // The search is an item of the bottom app bar's menu. Expanding its action view opens it
        // the same way a tap would before the query is typed.
        val search = activity.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.app_bar_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("kolumna", false)
        // The lowercase query matches only "Kolumna Zygmunta", so the search ignores case. While a
        // query is active the map button is GONE.
        activity.waitForNames(listOf("Kolumna Zygmunta"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fab).visibility)
        (search.actionView as SearchView).setQuery("", false)
        // An empty query brings back the full list in the default order.
        activity.waitForNames(byWeight)

        // A row that showed a photo, bound again to a place without one, shows the no-photo picture.
        val row = activity.list().findViewHolderForAdapterPosition(0)!!
        val image = row.itemView.findViewById<ImageView>(R.id.item_image)
        // Clearing Glide first stops an unfinished load for row 0 from overwriting the drawable
        // set next. After that, a change of drawable can only come from the rebind.
        Glide.with(image).clear(image)
        image.setImageResource(R.drawable.intro_photo)
        val photo = image.drawable
        @Suppress("UNCHECKED_CAST")
        (activity.list().adapter as SimpleListAdapter<AppPlace>).bindViewHolder(row as BaseViewHolder<AppPlace>, 1)
        // This is a comparison by identity, so it passes once bindViewHolder puts any other
        // drawable into the view.
        waitUntil { image.drawable !== photo }
    }

    @Test
    fun categoryArgumentAndRecentlyAddedNarrowAndOrderTheList() {
        val activity = launchApp()
        activity.appNavigation.openPlaces(categoryId = 5)
        // Category 5 narrows the list to three places that keep their relative order from byWeight
        // (sixth, eighth and ninth there).
        activity.waitForNames(listOf("Pomnik Bohaterów Getta", "Umschlagplatz", "Synagoga Nożyków"))

        // With filterByDate all nine places stay but the order changes. For example, "Synagoga
        // Nożyków" moves from last in byWeight to fourth.
        activity.appNavigation.openPlaces(filterByDate = true)
        activity.waitForNames(
            listOf(
                "Zamek Królewski", "Rynek Starego Miasta", "Barbakan", "Synagoga Nożyków", "Kościół św. Anny",
                "Kolumna Zygmunta", "Pomnik Bohaterów Getta", "Pałac Prezydencki", "Umschlagplatz"
            )
        )
    }

    @Test
    fun aRowOpensItsDetailAndTheMapButtonOpensTheMapWithTheListsModifiers() {
        val activity = launchApp()
        activity.appNavigation.openPlaces()
        activity.waitForNames(byWeight)
        idle()

        // The map button starts another activity. The list's modifiers reach it inside the
        // cumulative map policy in that intent's extras.
        activity.findViewById<View>(R.id.fab).performClick()
        // single() fails unless the policy holds exactly one load policy.
        val places = shadowOf(activity).nextStartedActivity.extras!!.cumulativeMapPolicy!!.loadPolicies.single()
        assertTrue(ItemModifier.Sort.Weight(false) in (places as CumulativeMapLoadPolicy.Places).modifiers)

        // Position 1 is "Rynek Starego Miasta" in byWeight. Tapping it must open
        // placeDetailFragment with item id 6 in the arguments.
        activity.list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.placeDetailFragment, entry.destination.id)
        assertEquals(6, entry.arguments!!.getItemId()!!.rawValue)
    }

    @Test
    fun filtersSortNarrowByCategoryAndYearsAndClearRestoresTheDefaults() {
        val activity = launchApp()
        // Waits for the year bounds 1910–1948 to load, because the picker's range and the expected
        // labels below rest on them.
        waitUntil { AppConstants.startYear == 1910 && AppConstants.endYear == 1948 }
        activity.appNavigation.openPlaces()
        activity.waitForNames(byWeight)

        fun openFilters() {
            (activity.findViewById<ViewGroup>(R.id.filter_view).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
            waitUntil { activity.findViewById<CheckableTextGroup>(R.id.place_modifiers_sort_layout)?.childCount == 3 }
        }
        openFilters()
        fun sorts() = activity.findViewById<CheckableTextGroup>(R.id.place_modifiers_sort_layout)
        // "Popularność" is the sort that is checked by default.
        assertEquals("Popularność", (sorts().checked as TextView).text.toString())
        fun tree() = activity.findViewById<RecyclerView>(R.id.categories_layout)
        waitUntil { tree().shownTexts().containsAll(listOf("Zabytki", "Trakt Królewski", "Getto warszawskie", "Stare Miasto")) }

        // Only rows that are attached are searched, so a category scrolled out of view is not
        // found and first() throws.
        fun row(name: String) = tree().let { tree -> (0 until tree.childCount).map(tree::getChildAt) }.first { name in it.shownTexts() }
        // The CheckBox is the third child of a category row.
        fun checkBox(name: String) = (row(name) as ViewGroup).getChildAt(2) as CheckBox
        checkBox("Zabytki").performClick()
        idle()
        // Checking the parent "Zabytki" also checks its three child categories.
        assertTrue(listOf("Trakt Królewski", "Getto warszawskie", "Stare Miasto").all { checkBox(it).isChecked })
        // "Zabytki" is unchecked again, so that only "Getto warszawskie" is chosen by the row tap
        // that follows.
        checkBox("Zabytki").performClick()
        idle()
        row("Getto warszawskie").performClick()
        // The second sort option puts "Synagoga Nożyków" ahead of "Umschlagplatz", which is the
        // reverse of their order in byWeight.
        sorts().getChildAt(1).performClick()
        activity.findViewById<View>(R.id.modifiers_confirm).performClick()
        activity.waitForNames(listOf("Pomnik Bohaterów Getta", "Synagoga Nożyków", "Umschlagplatz"))
        // The chosen category is then shown as text in the filter view above the list.
        assertTrue("Getto warszawskie" in activity.findViewById<View>(R.id.filter_view).shownTexts())

        openFilters()
        activity.findViewById<ProgressRangePicker>(R.id.date_range_picker).setRange(27, 79, 1920, 1940)
        // Clear unchecks the categories and sets the sort back to "Popularność", even with a year
        // range that has just been changed.
        activity.findViewById<View>(R.id.place_modifiers_clear_button).performClick()
        waitUntil { tree().shownTexts().contains("Zabytki") && !checkBox("Getto warszawskie").isChecked }
        assertEquals("Popularność", (sorts().checked as TextView).text.toString())
        checkBox("Zabytki").performClick()
        idle()
        // Both pairs agree over the span of 38 years: 1910 + 48% of 38 ≈ 1928, and 1910 + 98% of
        // 38 ≈ 1947.
        activity.findViewById<ProgressRangePicker>(R.id.date_range_picker).setRange(48, 98, 1928, 1947)
        assertEquals("1928 r. - 1947 r.", activity.findViewById<TextView>(R.id.date_range).text.toString())
        activity.findViewById<View>(R.id.modifiers_confirm).performClick()
        // "Zabytki" together with the years 1928–1947 leaves only these two places.
        activity.waitForNames(listOf("Zamek Królewski", "Barbakan"))
        openFilters()
        // When the filters are reopened they still show the confirmed year range.
        assertEquals("1928 r. - 1947 r.", activity.findViewById<TextView>(R.id.date_range).text.toString())
    }
}
