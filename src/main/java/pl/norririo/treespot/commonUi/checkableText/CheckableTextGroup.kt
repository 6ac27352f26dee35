/*
 * Makes its CheckableText children act as one choice. Every child added gets a click listener that
 * checks the view tapped and unchecks all the others. checked returns the first checked child, or
 * null when none is checked.
 */
package pl.norririo.treespot.commonUi.checkableText

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A single choice among its checkable texts: tapping one checks it and clears the others.
 */
class CheckableTextGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val checked: View?
        get() = (0 until childCount).map(::getChildAt).firstOrNull { (it as? CheckableText)?.isChecked == true }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        // This replaces any click listener the child already had. A child that is not a
        // CheckableText still clears all the others when tapped.
        child.setOnClickListener { clicked ->
            (0 until childCount).forEach { (getChildAt(it) as? CheckableText)?.isChecked = getChildAt(it) == clicked }
        }
    }
}
