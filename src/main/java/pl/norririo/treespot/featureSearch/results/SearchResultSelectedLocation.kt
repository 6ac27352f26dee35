package pl.norririo.treespot.featureSearch.results

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo

/**
 * A point chosen as a search result: a place found, or a point picked on the map.
 */
data class SearchResultSelectedLocation(val position: LatLngAlt, val photo: Photo)
