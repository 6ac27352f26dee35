package pl.norririo.library.coroutinePushFcm.pushManager

import java.util.Locale
import pl.norririo.library.coroutinePush.event.EventSubscribeResult
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.event.PushEventMemory
import pl.norririo.library.coroutinePush.networking.PushApiResponse
import pl.norririo.library.coroutinePush.networking.PushNetworking
import pl.norririo.library.coroutinePush.pushManager.PushManager

/**
 * Default implementation of the `PushManager` interface.
 *
 * This class provides default behavior for managing push notification events and interactions
 * with a push notification service. It handles event subscriptions, unsubscriptions, token
 * refreshing, and registration with the push notification service.
 *
 * @property pushNetworking The networking component for communicating with the push notification service.
 * @property pushEventMemory The memory store for managing push notification events.
 */
open class DefaultPushManager(
  val pushNetworking: PushNetworking,
  val pushEventMemory: PushEventMemory
) : PushManager {

  /**
   * Retrieves all subscribed push events.
   *
   * @return A list of [PushEvent] representing the currently subscribed events.
   */
  override suspend fun getSubscribedEvents(): List<PushEvent> {
    return pushEventMemory.getEvents()
  }

  /**
   * Refreshes the token with the push notification service.
   *
   * @param token The new token to refresh.
   * @param locale The locale for the subscriber.
   * @return A [PushApiResponse] indicating the result of the refresh operation.
   */
  override suspend fun refreshToken(token: String, locale: Locale): PushApiResponse {
    // Only the language code of the locale is sent, so Locale("pl", "PL") becomes "pl" and the
    // country is ignored.
    return pushNetworking.ping(token = token, pushLanguage = locale.language)
  }

  /**
   * Registers a new subscriber with the provided token and locale.
   *
   * @param token The token to register for push notifications.
   * @param locale The locale for the subscriber.
   * @return A [PushApiResponse] indicating the result of the registration operation.
   */
  override suspend fun register(token: String, locale: Locale): PushApiResponse {
    return pushNetworking.register(token = token, pushLanguage = locale.language)
  }

  /**
   * Subscribes to a push event with the provided token.
   *
   * @param event The event to subscribe to.
   * @param token The token to use for the subscription.
   * @param force If true, forces the subscription even if already subscribed.
   * @return An [EventSubscribeResult] indicating the result of the subscription operation.
   */
  override suspend fun subscribeToEvent(
    event: PushEvent,
    token: String,
    force: Boolean
  ): EventSubscribeResult {
    // Memory is checked before any network call; with force set, an event already stored is sent
    // to the service again.
    val hasEvent = pushEventMemory.hasEvent(event = event)

    return when {
      // Only this branch skips the network, so NotNeeded never reaches the memory updates below.
      hasEvent && !force -> EventSubscribeResult.NotNeeded
      else -> pushNetworking.subscribe(event = event, token = token)
        .also { apiResponse ->
          if (apiResponse is PushApiResponse.Success) {
            pushEventMemory.putEvent(event = event)
          } else {
            // Any non-success response, failure or server error, drops the event from memory, even
            // one stored earlier; a later call without force will then send it again.
            pushEventMemory.removeEvent(event = event)
          }
        }
        .let { EventSubscribeResult.fromPushApiResponse(pushApiResponse = it) }
    }
  }

  /**
   * Unsubscribes from a push event with the provided token.
   *
   * @param event The event to unsubscribe from.
   * @param token The token to use for the unsubscription.
   * @return A [PushApiResponse] indicating the result of the unsubscription operation.
   */
  override suspend fun unsubscribeEvent(event: PushEvent, token: String): PushApiResponse {
    return pushNetworking.unsubscribe(event = event, token = token)
      .also { pushApiResponse ->
        if (pushApiResponse is PushApiResponse.Success) {
          // On failure or server error the event stays in memory and is still returned by
          // getSubscribedEvents.
          pushEventMemory.removeEvent(event = event)
        }
      }
  }

}
