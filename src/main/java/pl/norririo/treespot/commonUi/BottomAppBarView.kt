/*
 * Sets a BottomAppBar's background tint from the current night mode and the high-contrast
 * preference. The bar uses the primary color in day mode, or in night mode with high contrast, and
 * the surface color otherwise.
 */
package pl.norririo.treespot.commonUi

import android.content.res.ColorStateList
import android.content.res.Configuration
import com.google.android.material.bottomappbar.BottomAppBar
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.treespot.commonModel.ApplicationPreferences

fun BottomAppBar.prepareBarColor() {
    // Masking uiMode keeps only the night-mode bits, so other mode flags cannot affect the
    // comparison below.
    val nightModeFlags =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    // Undefined or unrecognized night-mode values are treated as day mode.
    val nightMode = when (nightModeFlags) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        else -> false
    }
    val highContrast = ApplicationPreferences().highContrastEnabled
    if (nightMode) {
        if (highContrast) {
            backgroundTint = ColorStateList.valueOf(context.loadColorAttr(R.attr.colorPrimary))
        } else {
            backgroundTint = ColorStateList.valueOf(context.loadColorAttr(R.attr.colorSurface))
        }
    } else {
        backgroundTint = ColorStateList.valueOf(context.loadColorAttr(R.attr.colorPrimary))
    }
}
