/*
 * Builds a filter bar in code. A frame holds one FilterView, which lines up a summary text and a
 * borderless filters button, centred vertically, with 16 dp of start padding. Callers set the
 * summary text and the open action through filterView.
 */
package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import pl.norririo.library.view_utils_library.dip

/**
 * The bar over a list that tells how it is filtered and opens its filters.
 */
class CollapsingFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val filterView = FilterView(context).also { addView(it) }
}

class FilterView(context: Context) : LinearLayout(context) {

    /**
     * Zero width with weight 1 makes the summary take all the space the button leaves, so long
     * text wraps instead of pushing the button out.
     */
    private val summary = TextView(context).apply { layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f) }
    private val openButton = MaterialButton(context, null, R.attr.borderlessButtonStyle).apply { setText(R.string.filters) }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dip(16), 0, 0, 0)
        addView(summary)
        addView(openButton)
    }

    fun setOnOpenFilterClick(action: () -> Unit) = openButton.setOnClickListener { action() }

    fun setSummary(text: CharSequence) {
        summary.text = text
    }
}
