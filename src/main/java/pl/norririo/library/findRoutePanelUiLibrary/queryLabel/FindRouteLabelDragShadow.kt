package pl.norririo.library.findRoutePanelUiLibrary.queryLabel

import android.view.View

/**
 * The shadow of a dragged label: the whole label, not only its handle.
 */
class FindRouteLabelDragShadow(labelView: FindRouteQueryLabelView) : View.DragShadowBuilder(labelView)
