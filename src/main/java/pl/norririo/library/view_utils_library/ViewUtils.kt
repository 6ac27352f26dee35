/*
 * Small extensions for Android views, contexts and fragments. They convert dp to pixels and set
 * visibility, padding and click actions. They also resolve theme colour attributes, get a layout
 * inflater and show short toasts. The fragment overloads pass requireContext() on, so they throw
 * when the fragment is not attached.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Multiplies by the screen density and truncates toward zero: 10 dp at density 2.75 gives 27 px,
 * not 28.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun Fragment.dip(value: Int): Int = requireContext().dip(value)

/**
 * Keeps the fraction that dip drops, giving 27.5 for the same input.
 */
fun View.dipF(value: Int): Float = value * resources.displayMetrics.density

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

fun View.setVisibilityBoolean(visible: Boolean) = if (visible) showView() else hideView()

/**
 * Hides the view but keeps its place in the layout.
 */
fun View.evanesceView() {
    visibility = View.INVISIBLE
}

/**
 * Changes only the bottom padding and keeps the other three sides as they are.
 */
fun View.setBottomPadding(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)

/**
 * The colour that the context's theme gives the attribute.
 */
@ColorInt
fun Context.loadColorAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // When the attribute refers to a colour resource, that resource is loaded; otherwise data
    // holds the colour value itself.
    return if (value.resourceId != 0) getColor(value.resourceId) else value.data
}

fun Fragment.loadColorAttr(@AttrRes attr: Int): Int = requireContext().loadColorAttr(attr)

fun TextView.setTextColorAttrResource(@AttrRes attr: Int) = setTextColor(context.loadColorAttr(attr))

val Context.layoutInflater: LayoutInflater get() = LayoutInflater.from(this)

val View.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

/**
 * The JvmName keeps this function's JVM signature from clashing with the getter of the
 * layoutInflater extension property above.
 */
@JvmName("inflaterOf")
fun View.getLayoutInflater(): LayoutInflater = layoutInflater

@ColorInt
fun Context.loadColor(@ColorRes color: Int): Int = getColor(color)

/**
 * The colour resource that the theme's attribute points to.
 */
@ColorRes
fun Context.getAttrColorRes(@AttrRes attr: Int): Int =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }.resourceId

fun Context.toast(@StringRes message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Fragment.toast(@StringRes message: Int) = requireContext().toast(message)

fun Fragment.toast(message: String) = requireContext().toast(message)
