/*
 * Adapts places to the search library. search queries every place in the database, then keeps
 * those whose lowercased name and address text contains each query word, and wraps them as
 * PlaceSearchResult. A result carries its place's position, name and category icon, and
 * HomeFragment reads the place back out of it to open the detail screen.
 */
package pl.norririo.treespot.timeMachine.ui.home.search

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/**
 * A place found, standing where the place is.
 */
class PlaceSearchResult(val place: AppPlace) : SearchResult, LatLngAlt by place.position {
    /**
     * The place's name is the text shown when this result is selected.
     */
    override val selectedResultText: Text = Text.String(place.name)
    /**
     * The medium-size photo of the place's category is the result's icon.
     */
    override val icon: Photo = place.getCategoryPhoto(ImageSize.MEDIUM)
}

/**
 * Finds the places whose name or address holds every word of the query, ignoring case.
 */
class PlaceSearchSource(private val appPlaceRepository: AppPlaceRepository) : SearchSource {

    /**
     * Each call loads every place again, with its postal code and city, and filters them in
     * memory.
     */
    override suspend fun search(words: List<String>): List<SearchResult> {
        val sql = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }
            .withSimple()
            .withPostalCode().withCity()
            .buildSql()
        return appPlaceRepository.getPlaces(sql)
            .filter { place ->
                val text = "${place.name} ${place.address}".lowercase()
                // Each word is tested as a substring, so "ry" matches "Rynek". An empty word list
                // keeps every place.
                words.all { it in text }
            }
            .map(::PlaceSearchResult)
    }
}
