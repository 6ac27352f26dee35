/*
 * Queries the test database behind DatabaseTest through repositories taken from Koin, and checks
 * the rows they map. The checks cover places with their photo year, author and old photo; trips
 * hit by a tap at a given zoom; place details and the places of a trip; the category hierarchy;
 * shopping centre articles; and changing room collections. Each test runs its suspend calls under
 * runBlocking. The expected names and ids are those of the fixed data in that database.
 */
package pl.norririo.treespot.guideRepository

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceDetailRepository
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.framework.DatabaseTest
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticle
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollection
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem
import pl.norririo.treespot.guideRepository.shoppingCenter.article.PrimitivesShoppingCenterArticleConverter
import pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom.ChannelCollectionSender
import pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom.CollectionItemsCollector
import pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom.SqlChangingRoomCollectionRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

class GuideRepositoriesTest : DatabaseTest() {

    /**
     * The repositories are fetched when each test instance is created, so Koin must already be
     * running by then, or GlobalContext.get() fails.
     */
    private val koin = GlobalContext.get()
    private val categories: CategoryRepository = koin.get()
    private val places: AppPlaceRepository = koin.get()
    private val details: AppPlaceDetailRepository = koin.get()

    @Test
    fun placesCarryTheYearAuthorAndFirstOldPhoto() = runBlocking {
        // Selects only PLACE items, joined with the address parts, heaviest first and limited to
        // three, so the names below are the top three by weight.
        val sql = ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.PLACE) }.withSimple().withPostalCode().withCity()
            .sortByWeight { SortOption.DESC(it) }.withLimitAndOffset(3).buildSql()
        val top = places.getPlaces(sql)
        assertEquals(listOf("Zamek Królewski", "Rynek Starego Miasta", "Kolumna Zygmunta"), top.map { it.name })
        // The first place's old photo has id 301, which is also the first of the castle's
        // multimedia in placeDetailAndThePlacesOfATrip.
        assertEquals(Triple(1935, "Archiwum Państwowe", "301"), top[0].let { Triple(it.photoYear, it.photoAuthor, it.oldPhoto?.id) })
        // The address is expected as the street and number, then a comma, then the postal code and
        // the city.
        assertEquals("plac Zamkowy 4, 00-277 Warszawa", top[0].address)
        // a year without an author or old photo, and an unknown place
        val palace = places.getPlace(ItemId(3))!!
        assertEquals(Triple(1910, null, null), Triple(palace.photoYear, palace.photoAuthor, palace.oldPhoto))
        // An id with no matching row gives null rather than an error.
        assertNull(places.getPlace(ItemId(404)))
    }

    @Test
    fun theTripsClickedAreThoseWhosePathPassesWithinReachAtTheZoom() = runBlocking {
        val trips: TripRepository = koin.get()
        val onTheRoyalRoute = LatLngAlt(52.24664, 21.01400)
        val aside = LatLngAlt(52.24664, 21.01700)
        // The two taps share a latitude and differ only in longitude, one on the trip's path and
        // one beside it.
        assertEquals(listOf("Spacer Traktem Królewskim"), trips.getClickedTrips(onTheRoyalRoute, 15f).trips.map { it.name })
        assertEquals(emptyList<String>(), trips.getClickedTrips(aside, 15f).trips.map { it.name })
        // At zoom 12 the tap beside the path hits the trip as well, so the reach around a tap
        // widens as the zoom drops.
        assertEquals(listOf("Spacer Traktem Królewskim"), trips.getClickedTrips(aside, 12f).trips.map { it.name })
    }

    @Test
    fun placeDetailAndThePlacesOfATrip() = runBlocking {
        val castle = details.getPlaceDetail(ItemId(1))
        assertEquals(listOf("+48 22 355 51 70", "+48 22 355 51 71"), castle.numbers.numbers)
        assertEquals(listOf("Trakt Królewski", "Stare Miasto"), castle.inCategories.map { it.name })
        assertEquals(listOf("301", "401", "501"), castle.multimedia.map { it.id })
        assertEquals(1935 to "Archiwum Państwowe", castle.place.photoYear to castle.place.photoAuthor)
        assertEquals(52.24735, castle.place.oldPhoto!!.userPosition.latitude, 0.0)

        val trip = details.getPlaceDetailsRelatedToTrip(ItemId(101))
        // The places come back in the trip's own order, 1, 2, 4, 3, rather than by id.
        assertEquals(listOf(1, 2, 4, 3), trip.map { it.place.id.rawValue })
    }

    @Test
    fun categoryBridgeBuildsTheHierarchyAndFindsCategories() = runBlocking {
        // With no type given, the result is the two-level hierarchy, and each parent is listed
        // with its number of children.
        val hierarchy = categories.getCategories(null, onlyPublic = true) as CategoryHierarchy.Double
        assertEquals(listOf("Zabytki" to 3, "Szlaki" to 1), hierarchy.categories.map { it.name to it.children.size })
        assertEquals(listOf(4, 5, 6), categories.getCategories(CategoryType.PLACE, true).childCategories.map { it.id })
        // Passing false as the second argument adds category 8, which the public listing above
        // leaves out.
        assertEquals(listOf(4, 5, 6, 8), categories.getCategories(CategoryType.PLACE, false).childCategories.map { it.id })
        assertEquals("Getto warszawskie", categories.getChildCategoryById(5).name)
        assertEquals("Szlaki", categories.getParentCategoryById(2).name)

        assertEquals(listOf(4), categories.getCategoriesOf(ItemId(4), onlyPublic = true).map { it.id })
        // Item 4 also belongs to category 8 once non-public categories count; the ids are sorted
        // before comparing, so the order they come back in does not matter.
        assertEquals(listOf(4, 8), categories.getCategoriesOf(ItemId(4), onlyPublic = false).map { it.id }.sorted())
    }

    @Test
    fun shoppingCentreArticlesAndChangingRoomCollections() = runBlocking {
        // An anonymous repository whose converter passes every row to the article converter with
        // one custom attribute, promo = true, which the last assertion checks on every article.
        val articles = object : TreespotRepository<ShoppingCenterArticle>(object : Converter<ShoppingCenterArticle>() {
            override fun convert(reader: PrimitivesReader) = PrimitivesShoppingCenterArticleConverter.convert(reader, hashMapOf("promo" to true))
        }) {}.simpleGetAndConvertItems(RawSql(ARTICLES, listOf("pl")))
        assertEquals(listOf("Zimowa wyprzedaż", "Nowa kolekcja"), articles.map { it.title })
        assertEquals(listOf(701 to 12, 0 to 14), articles.map { it.photoId to it.storeId.rawValue })
        // The expiry date's year field counts from 1900, so adding 1900 gives the calendar year.
        assertEquals(2027, articles[0].dateExpire!!.let { 1900 + it.year })

        val repository = SqlChangingRoomCollectionRepository()
        // Emitting even an empty list makes the sender put the repository's collections into its
        // channel, which is read back on the next line.
        ChannelCollectionSender(repository).emit(emptyList())
        val sent = (repository.channel as Channel<List<ChangingRoomCollection>>).receive()
        assertEquals(listOf("Zima" to 2, "Wiosna" to 1), sent.map { it.name to it.itemsNumber })
        // The first collection's photo must equal that of the first item from getAllItems.
        assertEquals(repository.getAllItems().first().photo, sent[0].photo)

        val received = mutableListOf<List<ChangingRoomCollectionItem>>()
        // Given all items, the collector passes on only those of collection 2, here one list that
        // holds item 3.
        CollectionItemsCollector<List<ChangingRoomCollectionItem>>(FlowCollector { received.add(it) }, collectionId = 2)
            .emit(repository.getAllItems())
        assertEquals(listOf(3), received.single().map { it.id })
        assertTrue(articles.all { it.customAttributes == hashMapOf<String, Any>("promo" to true) })
    }

    private companion object {
        /**
         * The single ? is the translation language, bound to pl above. The quoted table.column
         * aliases set the column names of the result. Ordering by article id fixes the order the
         * assertions rely on.
         */
        const val ARTICLES = "SELECT article.id AS \"article.id\", article_translation.title AS \"article_translation.title\", " +
            "article_has_article_category.article_category_id AS \"article_has_article_category.article_category_id\", " +
            "article.photo_id AS photo_id, article.date_add AS \"article.date_add\", article.date_publish AS \"article.date_publish\", " +
            "article.date_expire AS \"article.date_expire\", article_has_store.store_id AS \"article_has_store.store_id\" FROM article " +
            "JOIN article_translation ON article_translation.article_id = article.id AND article_translation.language = ? " +
            "JOIN article_has_article_category ON article_has_article_category.article_id = article.id " +
            "JOIN article_has_store ON article_has_store.article_id = article.id ORDER BY article.id"
    }
}
