package pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel

import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * A field that shows what was picked for a query: the result, the confirmed query, or a hint.
 */
interface QueryLabelView {
    var onFieldClickedListener: (() -> Unit)?
    var removeLabelListener: (() -> Unit)?
    var actionButtonPolicy: ShowActionButtonPolicy

    fun renderResultOrQuery(result: SearchResult?, confirmedQuery: String?)

    fun showView()

    fun hideView()
}
