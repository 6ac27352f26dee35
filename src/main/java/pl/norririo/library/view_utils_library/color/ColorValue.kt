/*
 * Wraps an ARGB colour int and builds it from a colour resource, a raw int or a theme attribute.
 * The top-level loaders delegate to Context.loadColorAttr.
 */
package pl.norririo.library.view_utils_library.color

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import pl.norririo.library.view_utils_library.loadColorAttr

/**
 * A colour as an ARGB value.
 */
data class ColorValue(val colorValue: Int) {

    /**
     * The same colour with the alpha (0-255) given.
     */
    fun applyAlpha(alpha: Int) = ColorValue(Color.argb(alpha, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)))

    /**
     * fromColor without keepAlpha ORs 0xFF into the top byte, so 0x00336699 becomes 0xFF336699.
     */
    companion object {
        // A null theme resolves the colour without theme attributes.
        fun fromResource(@ColorRes color: Int, resources: Resources) = ColorValue(resources.getColor(color, null))

        /**
         * Without keepAlpha the colour is made opaque.
         */
        fun fromColor(color: Int, keepAlpha: Boolean) = ColorValue(if (keepAlpha) color else color or (0xFF shl 24))
    }
}

fun loadColorAttr(context: Context, @AttrRes attr: Int): ColorValue = ColorValue(context.loadColorAttr(attr))

fun Fragment.loadColorAttr(@AttrRes attr: Int): ColorValue = loadColorAttr(requireContext(), attr)
