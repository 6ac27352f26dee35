package pl.norririo.library.findRoutePanelUiLibrary.topPanel.state

import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult

/**
 * What one label of the panel shows, and whether the label is shown at all.
 */
data class SearchLabelState(
    val result: SearchNavigationResult?,
    val confirmedQuery: String?,
    val isVisible: Boolean
)
