package pl.norririo.treespot.componentMap.cumulative.routeDetail

import pl.norririo.library.navigationEngine.navigation.NavigationMessage
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.navigationViewLibrary.viewData.TextToSpeechViewEffect

/**
 * What to say of the message: the next command ahead, or leaving the route, or its end. The same
 * thing is not said twice in a row; with nothing new to say the result is null.
 */
internal fun NavigationMessage.toNarration(outOfRoute: Boolean, last: TextToSpeechViewEffect?): TextToSpeechViewEffect? {
    val narration = TextToSpeechViewEffect(
        nextCommand = commandsAheadOfUser?.closestCommand?.takeUnless { outOfRoute },
        isOutOfRoute = outOfRoute,
        isFinished = result is NavigationResult.Finished,
    )
    val silent = narration.nextCommand == null && !narration.isOutOfRoute && !narration.isFinished
    val repeated = last != null && narration.isOutOfRoute == last.isOutOfRoute && narration.isFinished == last.isFinished &&
        narration.nextCommand?.point == last.nextCommand?.point
    return if (silent || repeated) null else narration
}
