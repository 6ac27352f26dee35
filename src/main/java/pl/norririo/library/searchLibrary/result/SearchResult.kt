package pl.norririo.library.searchLibrary.result

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo

/**
 * One thing found for a query, as the search views show it.
 */
interface SearchResult {
    val selectedResultText: Text
    val icon: Photo?
}
