package pl.norririo.library.coroutinePush.pushManager

import java.util.Locale
import pl.norririo.library.coroutinePush.event.EventSubscribeResult
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.networking.PushApiResponse

/**
 * The device's push subscription: its token registered with the push server, and the events it
 * wants pushes of.
 */
interface PushManager {
    suspend fun getSubscribedEvents(): List<PushEvent>
    suspend fun refreshToken(token: String, locale: Locale): PushApiResponse
    suspend fun register(token: String, locale: Locale): PushApiResponse
    suspend fun subscribeToEvent(event: PushEvent, token: String, force: Boolean): EventSubscribeResult
    suspend fun unsubscribeEvent(event: PushEvent, token: String): PushApiResponse
}
