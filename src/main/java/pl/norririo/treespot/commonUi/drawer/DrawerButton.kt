package pl.norririo.treespot.commonUi.drawer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * An entry of the side menu: its text and icon come from the layout.
 */
class DrawerButton(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
