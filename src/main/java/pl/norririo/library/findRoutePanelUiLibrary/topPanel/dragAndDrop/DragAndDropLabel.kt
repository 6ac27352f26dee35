/*
 * Wires drag and drop for one query label: its drag handle starts the drag, and both the handle
 * and the whole label accept drops. The dragged data is the label view's id as text, drawn with a
 * FindRouteLabelDragShadow built from the label. Every drop parses that id and hands it to
 * dropListener.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.dragAndDrop

import android.content.ClipData
import android.os.Build
import android.view.DragEvent
import android.view.MotionEvent

import pl.norririo.library.findRoutePanelUiLibrary.queryLabel.FindRouteLabelDragShadow
import pl.norririo.library.findRoutePanelUiLibrary.queryLabel.FindRouteQueryLabelView

class DragAndDropLabel(private val labelView: FindRouteQueryLabelView) {

    fun setup(dropListener: ((fromIndex: Int) -> Unit)) {
        labelView.dragHandle.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The payload is the view id, not a list position, even though the callback names
                // it fromIndex.
                val item = ClipData.Item(labelView.id.toString())
                val dragData = ClipData(
                    "Label id",
                    emptyArray(),
                    item
                )
                val shadow = FindRouteLabelDragShadow(labelView)
                // startDragAndDrop exists only from API 24, and older devices use the deprecated
                // startDrag with the same arguments, hence the suppression.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.startDragAndDrop(
                        dragData,
                        shadow,
                        null,
                        0
                    )
                } else {
                    @Suppress("DEPRECATION")
                    view.startDrag(
                        dragData,
                        shadow,
                        null,
                        0
                    )
                }
            }
            // Returning true consumes every touch event on the handle, not just ACTION_DOWN.
            true
        }
        labelView.dragHandle.setOnDragListener { target, event ->
            if (event.action == DragEvent.ACTION_DROP) {
                val sourceIndex = event.clipData.getItemAt(0).text.toString().toInt()
                dropListener(sourceIndex)
            }
            true
        }
        // Registering on the label too lets a drop anywhere on it count, not only over the handle.
        labelView.setOnDragListener { target, event ->
            if (event.action == DragEvent.ACTION_DROP) {
                val sourceIndex = event.clipData.getItemAt(0).text.toString().toInt()
                dropListener(sourceIndex)
            }
            true
        }
    }
}
