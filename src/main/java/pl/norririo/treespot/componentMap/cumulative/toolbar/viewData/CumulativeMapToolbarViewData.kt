/*
 * View state and one-shot effects of the map toolbar; visibility defaults to shown.
 */
package pl.norririo.treespot.componentMap.cumulative.toolbar.viewData

data class CumulativeMapToolbarViewState(val isVisible: Boolean = true)

sealed class CumulativeMapToolbarViewEffect {
    object ShowToolbar : CumulativeMapToolbarViewEffect()
    object HideToolbar : CumulativeMapToolbarViewEffect()
}
