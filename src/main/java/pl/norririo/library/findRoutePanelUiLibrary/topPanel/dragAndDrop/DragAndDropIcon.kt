/*
 * Makes one view both a drag source and a drop target keyed by an integer. Touching the view
 * starts a drag that carries labelId as text. A drop on the view parses that text back and passes
 * it to the caller's callback.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.dragAndDrop

import android.content.ClipData
import android.os.Build
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View

class DragAndDropIcon(val icon: View, val labelId: Int) {

    fun setup(dropListener: (fromIndex: Int) -> Unit) {
        icon.tag = labelId
        icon.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The id travels as the item's text, and the drop handler converts it back with
                // toInt, so a non-numeric item would throw there.
                val item = ClipData.Item(labelId.toString())
                val dragData = ClipData(
                    "Label id",
                    emptyArray(),
                    item
                )
                val shadow = View.DragShadowBuilder(view)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.startDragAndDrop(
                        dragData,
                        shadow,
                        null,
                        0
                    )
                } else {
                    view.startDrag(
                        dragData,
                        shadow,
                        null,
                        0
                    )
                }
            }
            true
        }
        icon.setOnDragListener { target, event ->
            if (event.action == DragEvent.ACTION_DROP) {
                val sourceIndex = event.clipData.getItemAt(0).text.toString().toInt()
                dropListener(sourceIndex)
            }
            // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the later
            // ACTION_DROP.
            true
        }
    }
}
