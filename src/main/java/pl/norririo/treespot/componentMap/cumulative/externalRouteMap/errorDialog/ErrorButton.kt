/*
 * Pairs an error dialog's button label, defaulting to the try-again string, with its click
 * callback.
 */
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap.errorDialog

import pl.norririo.library.android_utils_library.Text
import pl.norririo.treespot.componentMap.R

data class ErrorButton(
    val text: Text = Text.Resource(R.string.try_again),
    val listener: () -> Unit,
)
