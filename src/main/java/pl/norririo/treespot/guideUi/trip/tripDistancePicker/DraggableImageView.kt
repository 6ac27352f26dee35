/*
 * Moves this view along the x axis as the finger drags, snapping through a DragProgress and
 * clamping to the boundaries, then reports the resulting percent to dragPercentListener.
 * setBoundaries must run before drags have any effect, because moves are ignored while
 * dragProgress is null. A press records the finger's rawX and the current translation, and each
 * later move is measured from that pair. A percent equal to bannedValue is neither reported nor
 * applied, so another handle can keep this one off its spot.
 */
package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.guideUi.databinding.ViewDraggableImageViewBinding
import kotlin.math.abs

class DraggableImageView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    val viewBinding = ViewDraggableImageViewBinding.inflate(context.layoutInflater, this, true)
    var dragPercentListener: ((Int) -> Unit)? = null
    /**
     * Together with startTranslation, this holds the rawX and translationX captured on the last
     * ACTION_DOWN, and every move is measured relative to them.
     */
    private var startPoint = 0F
    private var leftBoundary: Float = 0F
    private var rightBoundary: Float = 0F
    val valueText: TextView = viewBinding.dateText
    private var startTranslation: Float = 0F
    private var dragProgress : DragProgress? = null
    /**
     * Starts at 0, so notifyListener's duplicate check swallows a first report of 0 percent.
     */
    private var lastPercent: Int = 0
    private var bannedValue : Int? = null

    fun setBoundaries(
        leftBoundary: Float,
        rightBoundary: Float,
        chunks: Int
    ) {
        this.leftBoundary = leftBoundary
        this.rightBoundary = rightBoundary
        dragProgress = DragProgress(
            leftBoundary,
            rightBoundary,
            chunks
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dragProgressCalculator = dragProgress
        if (event.action == MotionEvent.ACTION_DOWN) {
            onDownAction(event)
        }
        if (event.action == MotionEvent.ACTION_MOVE && dragProgressCalculator != null) {
            onMoveAction(event, dragProgressCalculator)
        }
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true
    }

    private fun onMoveAction(event: MotionEvent, dragProgressCalculator: DragProgress) {
        val amountOfMotion = (event.rawX - startPoint) + startTranslation
        var newPosition = dragProgressCalculator.findClosest(amountOfMotion)
        if (newPosition <= leftBoundary) newPosition = leftBoundary
        if (newPosition >= rightBoundary) newPosition = rightBoundary
        // Example: boundaries 0..300 and newPosition 150 give 150 / 300 * 100 = 50, which
        // findPercent then maps.
        val percentage =
            dragProgressCalculator.findPercent((((newPosition / abs(rightBoundary - leftBoundary)) * 100).toInt()))
        // The banned percent cannot be taken by this handle
        if(bannedValue==null || percentage!=bannedValue) {
            notifyListener(percentage)
            translationX = newPosition
        }
    }

    fun moveToPercent(percent: Int) {
        notifyListener(percent)
        dragProgress?.findTranslationByPercent(percent)?.let {
            translationX = it
        }
    }

    private fun notifyListener(percent: Int) {
        if (lastPercent != percent) {
            lastPercent = percent
            dragPercentListener?.invoke(percent)
        }
    }

    private fun onDownAction(event: MotionEvent) {
        startPoint = event.rawX
        startTranslation = translationX
    }

    fun bannedValue(newBannedValue: Int) {
        this.bannedValue = newBannedValue
    }
}
