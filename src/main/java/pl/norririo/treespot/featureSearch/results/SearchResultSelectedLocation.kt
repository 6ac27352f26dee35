package pl.norririo.treespot.featureSearch.results

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * A point chosen as a search result: a place found, or a point picked on the map, named by its
 * coordinates.
 */
data class SearchResultSelectedLocation(val position: LatLngAlt, val photo: Photo) : SearchResult, LatLngAlt by position {
    override val selectedResultText: Text get() = Text.String(position.toGeographicCoordinateFormat())
    override val icon: Photo get() = photo
}
