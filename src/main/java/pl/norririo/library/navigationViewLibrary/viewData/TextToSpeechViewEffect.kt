package pl.norririo.library.navigationViewLibrary.viewData

import pl.norririo.library.navigationEngine.navigation.NavigationCommand

/**
 * What the navigation says aloud: the next command, or that the user left the route or reached its
 * end.
 */
data class TextToSpeechViewEffect(
    val nextCommand: NavigationCommand?,
    val isOutOfRoute: Boolean,
    val isFinished: Boolean,
)
