/*
 * Runs the framework repositories against the shipped test database and checks what each one emits
 * or returns. Categories, planner, repertoire, opening hours, the about-app image folder and item
 * lists each have their own test. The Rx streams are read through TestObserver after a query is
 * pushed to their relay.
 */
package pl.norririo.framework

import io.reactivex.observers.TestObserver
import java.io.BufferedInputStream
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.guide.aboutApp.AboutAppImageDir
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.entities.SimpleItem
import pl.norririo.framework.guide.repository.CategoryRepository
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.guide.repository.PlannerRepository
import pl.norririo.framework.mall.entity.StoreOpenTime
import pl.norririo.framework.repertoire.repository.ShowRepository
import pl.norririo.framework.repertoire.repository.VenueShowTimeRepository
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.library.state.ResponseState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

class FrameworkRepositoriesTest : DatabaseTest() {

    /**
     * Waits for at least count values, then returns every value received so far, so callers index
     * into the whole history.
     */
    private fun <T : Any> TestObserver<T>.awaitValues(count: Int): List<T> {
        awaitCount(count)
        return values()
    }

    @Test
    fun legacyCategoriesLoadListsChildrenAndTheCategoriesOfAnItem() {
        val repository = CategoryRepository()
        val list = repository.listCreator.test()
        // Asks for the children of category 1 by sequence, so the expected order is sequence
        // order, not alphabetical.
        repository.categorySubjectRelay.pushToRelay(CategorySqlBuilder().withAll().filterByParentId { it.equalTo(1) }.sortBySequence { it.ascending() })
        assertEquals(listOf("Trakt Królewski", "Getto warszawskie", "Stare Miasto", "Archiwum"), list.awaitValues(1)[0].map { it.name })

        // public children only; the trip parent with a sole child is replaced by that child
        val withChildren = repository.listWithChildCreator.test()
        repository.categoryWithChildRelay.pushToRelay(CategorySqlBuilder().withAll())
        // Sorted by name before comparing, because the emission order is not what is being
        // checked. Two separate categories share the name "Spacery".
        val categories = withChildren.awaitValues(1)[0].map { it.category.name to it.childs.size }
        assertEquals(
            listOf("Archiwum" to 0, "Getto warszawskie" to 0, "Spacery" to 0, "Spacery" to 0, "Stare Miasto" to 0,
                "Trakt Królewski" to 0, "Zabytki" to 3),
            categories.sortedBy { it.first }
        )

        // Item 4 belongs to categories 4 and 8.
        assertEquals(listOf(4, 8), repository.loadByItemId(4).blockingGet().map { it.id })
        // the shared builder is cleared after each query, so the next one does not keep item 4's filter
        assertEquals(listOf(6), repository.loadByItemId(5).blockingGet().map { it.id })
    }

    @Test
    fun plannerAddsRemovesAndFindsItems() {
        val planner = PlannerRepository()
        // A row of another planner type is written straight into the table, so the total count
        // below includes it.
        TreespotDatabaseManager.currentDatabase.useDatabase { it.writableDatabase.execSQL("INSERT INTO planner VALUES (7, 'event')") }
        planner.addToPlanner(5, PlannerType.REGULAR_TREESPOT)
        planner.addToPlanner(1, PlannerType.REGULAR_TREESPOT)
        // Adding item 1 a second time must not list it twice: loadItems still expects exactly 1
        // and 5.
        planner.addToPlanner(1, PlannerType.REGULAR_TREESPOT)
        assertTrue(planner.isInPlanner(1, PlannerType.REGULAR_TREESPOT).blockingGet())
        // Sorted because the return order is not checked.
        assertEquals(listOf(1, 5), planner.loadItems(PlannerType.REGULAR_TREESPOT).blockingGet().map { it.id }.sorted())
        // the shared builder is cleared after each query: the count is not limited to the last type
        assertEquals(3, planner.itemsInPlanner().blockingGet())

        planner.removeFromPlanner(5, PlannerType.REGULAR_TREESPOT)
        // The simple variants answer synchronously, with no Rx wrapper.
        assertFalse(planner.simpleIsInPlanner(5, PlannerType.REGULAR_TREESPOT))
        assertEquals(listOf(1), planner.simpleLoadItems(PlannerType.REGULAR_TREESPOT).map { it.id })
    }

    @Test
    fun repertoireLoadsShowsAndVenueShowTimes() {
        val shows = ShowRepository()
        val showLists = shows.showListCreator.observable.test()
        // An anonymous builder over the table with no filter returns every show, in table order.
        shows.showListCreator.pushToRelay(object : SqlBuilder("show") {})
        assertEquals(listOf("Straszny dwór", "Dziady"), showLists.awaitValues(1)[0].map { it.title })

        val times = VenueShowTimeRepository()
        val one = times.venueShowTimeCreator.observable.test()
        // Limit 1 with offset 2 yields only the third row.
        times.venueShowTimeCreator.pushToRelay(object : SqlBuilder("venue_show_time") {}.withLimitAndOffset(1, offset = 2))
        assertEquals("Teatr Narodowy" to 2, one.awaitValues(1)[0].let { it.venue to it.showId })
    }

    @Test
    fun mallOpeningHoursGroupIntoPrintableDayRanges() {
        // Day names are printed in the default locale, so it is fixed here for the strings to
        // match.
        Locale.setDefault(Locale.US)
        val week = listOf(
            StoreOpenTime(DayOfWeek.MONDAY, 540, 1260), StoreOpenTime(DayOfWeek.TUESDAY, 540, 1260),
            StoreOpenTime(DayOfWeek.WEDNESDAY, 540, 1260), StoreOpenTime(DayOfWeek.SATURDAY, 600, 1441),
            StoreOpenTime(DayOfWeek.SUNDAY, 0, 1440),
        )
        // Monday to Wednesday share the same hours and merge into one abbreviated range, while
        // single days keep their full names. Times are minutes from midnight: 540 prints 9:00 and
        // 1260 prints 21:00. An end of 1441 prints a phrase instead of a time, and 0 to 1440
        // prints "0:00 - 00:00".
        val groups = StoreOpenTime.toOpenTimeGroups(week).map { it.toPrintable() }
        assertEquals(listOf("Mon - Wed" to "9:00 - 21:00", "Saturday" to "10:00 - do ostatniego seansu", "Sunday" to "0:00 - 00:00"), groups)
        // 545 is 9×60+5. The hour is not zero-padded.
        assertEquals("9:05", StoreOpenTime(DayOfWeek.MONDAY, 545).getStartTimeAsString())
        // An end of 1500 prints the other phrase.
        assertEquals("do ostatniego klienta", StoreOpenTime(DayOfWeek.MONDAY, 545, 1500).getEndTimeAsString())
    }

    @Test
    fun theFirstAboutAppImageSavedMakesItsFolder() {
        // The first save must create the nested upload/files folder under fileDir before writing.
        AboutAppImageDir.saveImage("logo.png", BufferedInputStream("png".byteInputStream()))
        assertEquals("png", File(AboutAppImageDir.fileDir, "upload/files/logo.png").readText())
    }

    @Test
    fun itemListsPassThroughTheRepositoryAndReportTheirState() {
        val repository = ItemRepository(SimpleItemConverter())
        val states = repository.listCreator.test()
        // Each load emits LOADING followed by its result, so the first query is complete after two
        // values.
        repository.loadItems(ItemSqlBuilder().filterByType { type -> type.hasGpx }.withSimple())
        states.awaitValues(2)
        // No item has id -1, so this query ends as EMPTY.
        repository.loadItems(ItemSqlBuilder().withSimple().filterByType { FilterOption.EQ(it, CategoryType.PLACE) }.filterById { it.equalTo(-1) })
        val models = states.awaitValues(3)
        assertEquals(ResponseState.LOADING, models[0].toState())
        assertEquals(listOf("Spacer Traktem Królewskim", "Śladami getta"), (models[1] as ListScreenModel.Loaded<out SimpleItem>).data.map { it.name })
        assertEquals(listOf(ResponseState.SUCCESS, ResponseState.EMPTY), models.drop(1).map { it.toState() })

        // A model put directly goes to the same stream, and a Failure's message becomes the
        // FAILURE state.
        repository.putListScreenModel(ListScreenModel.Failure(IllegalStateException("offline")))
        assertEquals(ResponseState.FAILURE("offline"), states.awaitValues(4)[3].toState())
    }
}
