/*
 * Serializable snapshot of chosen search results: an optional start and end plus intermediate
 * results in order, all empty by default.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription

import kotlinx.serialization.Serializable

import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult

@Serializable
data class FindRoutePanelDataDescription(
    val startResult: SearchNavigationResult? = null,
    val additionalResults: List<SearchNavigationResult> = emptyList(),
    val endResult: SearchNavigationResult? = null
)
