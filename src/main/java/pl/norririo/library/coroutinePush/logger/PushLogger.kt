/*
 * Writes push outcomes to Android's log; every method is open, so a subclass can redirect or
 * silence them.
 */
package pl.norririo.library.coroutinePush.logger

import android.util.Log
import pl.norririo.library.coroutinePush.event.PushEvent

/**
 * Writes each outcome of the push subscription to the log under [tag].
 */
open class PushLogger(private val tag: String = "Push") {
    open fun logTokenRefreshed(token: String) = Log.i(tag, "Token refreshed: $token")
    open fun logSubscriberRegistered(token: String) = Log.i(tag, "Subscriber registered: $token")
    /**
     * A forced subscription gets " (forced)" after the name: "Event subscribed: news (forced)".
     */
    open fun logEventSubscribed(event: PushEvent, force: Boolean) = Log.i(tag, "Event subscribed: ${event.name}${if (force) " (forced)" else ""}")
    open fun logEventAlreadySubscribed(event: PushEvent) = Log.i(tag, "Event already subscribed: ${event.name}")
    open fun logEventUnsubscribed(event: PushEvent) = Log.i(tag, "Event unsubscribed: ${event.name}")
    /**
     * Logged at error level with the stack trace; the throwable's message is passed as it is, even
     * when null.
     */
    open fun logError(throwable: Throwable) = Log.e(tag, throwable.message, throwable)
}
