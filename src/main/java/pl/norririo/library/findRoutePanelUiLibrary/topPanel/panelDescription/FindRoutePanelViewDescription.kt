/*
 * Builds per-label UI state keyed by view id from a data description. from puts the start and end
 * results on the fixed start and end label ids, and pairs the other labels with the additional
 * results by position.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription

import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.findRoutePanelUiLibrary.queryLabel.FindRouteQueryLabelView
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchLabelState

class FindRoutePanelViewDescription(val stateMap: Map<Int, SearchLabelState>) {

    companion object {
        private val findRouteStartLabel = R.id.find_route_start_label
        private val findRouteEndLabel = R.id.find_route_end_label

        /**
         * Start and end fall back to this default, which differs from the additional default only
         * in its third argument, true rather than false.
         */
        private fun defaultState() = SearchLabelState(null, null, true)
        private fun defaultAdditionalState() = SearchLabelState(null, null, false)

        private fun additionalLabels(labels: List<FindRouteQueryLabelView>) =
            labels.filter { it.id != findRouteStartLabel && it.id != findRouteEndLabel }

        fun from(
            dataDescription: FindRoutePanelDataDescription,
            labels: List<FindRouteQueryLabelView>
        ): FindRoutePanelViewDescription {
            val startState =
                dataDescription.startResult?.let { SearchLabelState(it, null, true) }
                    ?: defaultState()
            val endState = dataDescription.endResult?.let { SearchLabelState(it, null, true) }
                ?: defaultState()
            // Results are matched to middle labels by position, and results beyond the label count
            // are dropped. For example, labels start, A, B, end with one result r give A the state
            // (r, null, true) and B the additional default.
            val additionalStates =
                dataDescription.additionalResults.map { SearchLabelState(it, null, true) }
            // Labels without a matching additional result get the unfocused default state
            val additionalInitial =
                additionalLabels(labels).mapIndexed { index, view ->
                    view.id to (additionalStates.getOrNull(index) ?: defaultAdditionalState())
                }
            // additionalLabels removes the start and end ids, so the pairs added with + cannot
            // overwrite those two entries.
            val stateMap: Map<Int, SearchLabelState> = mapOf(
                findRouteStartLabel to startState,
                findRouteEndLabel to endState
            ) + additionalInitial
            return FindRoutePanelViewDescription(stateMap)
        }
    }
}
