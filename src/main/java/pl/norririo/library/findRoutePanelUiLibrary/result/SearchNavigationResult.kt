package pl.norririo.library.findRoutePanelUiLibrary.result

import kotlinx.serialization.Serializable
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePoint
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * A search result picked as a point of the route, shown under the point's name.
 */
@Serializable
data class SearchNavigationResult(val point: FindRoutePoint) : SearchResult {
    override val selectedResultText: Text get() = point.name
    override val icon: Photo? get() = null
}
