/*
 * Exceptions that keep the token or event involved and put it into the message, as in "Subscribing
 * news: timeout".
 */
package pl.norririo.library.coroutinePush.logger.exception

import pl.norririo.library.coroutinePush.event.PushEvent

class RegisterException(val token: String, message: String?) : Exception("Token $token: $message")

class EventSubscribeException(val event: PushEvent, message: String?) : Exception("Subscribing ${event.name}: $message")

class EventUnSubscribeException(val event: PushEvent, message: String?) : Exception("Unsubscribing ${event.name}: $message")
