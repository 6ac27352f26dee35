/*
 * Models the find-route panel as exactly one of three states: loading with a message, error with a
 * retry label that defaults to a try-again resource, or success with texts and navigation types.
 */
package pl.norririo.library.findRoutePanelUiLibrary.status

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.navigationEngine.navigation.NavigationType

sealed class FindRoutePanelState {
    data class Loading(
        val loadingText: Text,
    ) : FindRoutePanelState()

    data class Error(
        val errorText: Text,
        val retryText: Text = Text.Resource(R.string.try_again)
    ) : FindRoutePanelState()

    data class Success(
        val text: Text,
        val readyText: Text,
        val selectedType: NavigationType,
        val allTypes: List<NavigationType>,
    ) : FindRoutePanelState()
}
