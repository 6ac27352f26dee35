package pl.norririo.library.coroutinePushFcm.pushManager

import java.util.Locale
import pl.norririo.library.coroutinePush.event.EventSubscribeResult
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.event.PushEventMemory
import pl.norririo.library.coroutinePush.logger.PushLogger
import pl.norririo.library.coroutinePush.logger.exception.EventSubscribeException
import pl.norririo.library.coroutinePush.logger.exception.EventUnSubscribeException
import pl.norririo.library.coroutinePush.logger.exception.RegisterException
import pl.norririo.library.coroutinePush.networking.PushApiResponse
import pl.norririo.library.coroutinePush.networking.PushNetworking

/**
 * A push notification manager that logs push events and responses.
 * This manager handles push event subscriptions, token refresh, and registration
 * while also logging pertinent information and errors.
 *
 * @property pushLogger An implementation of [PushLogger] used for logging push events and errors.
 * @property pushNetworking An implementation of [PushNetworking] responsible for network operations.
 * @property pushEventMemory A memory store for managing push event subscriptions.
 */
open class LoggerPushManager(
  val pushLogger: PushLogger,
  pushNetworking: PushNetworking,
  pushEventMemory: PushEventMemory,
) : DefaultPushManager(pushNetworking, pushEventMemory) {

  /**
   * Retrieves the list of currently subscribed push events.
   *
   * @return A list of [PushEvent] that the user is subscribed to.
   */
  override suspend fun getSubscribedEvents(): List<PushEvent> {
    // Only delegates; reading the subscribed events is not logged.
    return super.getSubscribedEvents()
  }

  /**
   * Refreshes the push token for the specified locale.
   *
   * @param token The new token to be refreshed.
   * @param locale The locale associated with the token.
   * @return A [PushApiResponse] indicating the result of the operation.
   */
  override suspend fun refreshToken(token: String, locale: Locale): PushApiResponse {
    // Logging runs after the superclass call and never changes the response handed back to the
    // caller.
    return super.refreshToken(token = token, locale = locale)
      .also { response ->
        when (response) {
          PushApiResponse.Success -> {
            // Only the token is logged here; the locale passed in is not recorded.
            pushLogger.logTokenRefreshed(token = token)
          }

          is PushApiResponse.Failure -> {
            pushLogger.logError(
              throwable = response.throwable
            )
          }

          is PushApiResponse.ServerError -> {
            // Server errors from a token refresh are logged as RegisterException, the same type
            // used by register below.
            pushLogger.logError(
              throwable = RegisterException(
                token = token,
                message = response.errorBody
              )
            )
          }
        }
      }
  }

  /**
   * Registers a new subscriber with the provided token and locale.
   *
   * @param token The token to register for push notifications.
   * @param locale The locale associated with the registration.
   * @return A [PushApiResponse] indicating the result of the registration.
   */
  override suspend fun register(token: String, locale: Locale): PushApiResponse {
    return super.register(token = token, locale = locale)
      .also { response ->
        when (response) {
          PushApiResponse.Success -> {
            pushLogger.logSubscriberRegistered(token = token)
          }

          is PushApiResponse.Failure -> {
            pushLogger.logError(
              throwable = response.throwable
            )
          }

          is PushApiResponse.ServerError -> {
            pushLogger.logError(
              throwable = RegisterException(
                token = token,
                message = response.errorBody
              )
            )
          }
        }
      }
  }

  /**
   * Subscribes to a specified push event.
   *
   * @param event The event to subscribe to.
   * @param token The token associated with the subscription.
   * @param force If true, the subscription will be forced even if it is already subscribed.
   * @return An [EventSubscribeResult] indicating the result of the subscription attempt.
   */
  override suspend fun subscribeToEvent(
    event: PushEvent,
    token: String,
    force: Boolean
  ): EventSubscribeResult {
    // Logging runs after the superclass has already updated event memory, so the stored state
    // reflects the result being logged.
    return super.subscribeToEvent(event = event, token = token, force = force)
      .also { result ->
        when (result) {
          EventSubscribeResult.Success -> {
            pushLogger.logEventSubscribed(
              event = event,
              force = force
            )
          }

          is EventSubscribeResult.Failure -> {
            // A failure already holds the thrown cause, which is logged unchanged without the
            // event attached.
            pushLogger.logError(
              throwable = result.throwable
            )
          }

          is EventSubscribeResult.ServerError -> {
            // A server error carries only a body, so an exception is built around it to give the
            // logger a throwable tied to this event.
            pushLogger.logError(
              throwable = EventSubscribeException(
                event = event,
                message = result.errorBody
              )
            )
          }

          // NotNeeded means no request was sent, because the event was found in memory and force
          // was false.
          EventSubscribeResult.NotNeeded -> {
            pushLogger.logEventAlreadySubscribed(event = event)
          }
        }
      }
  }

  /**
   * Unsubscribes from a specified push event.
   *
   * @param event The event to unsubscribe from.
   * @param token The token associated with the unsubscription.
   * @return A [PushApiResponse] indicating the result of the unsubscription attempt.
   */
  override suspend fun unsubscribeEvent(
    event: PushEvent,
    token: String
  ): PushApiResponse {
    // Logging follows the superclass call, so on Success the event has already been removed from
    // memory.
    return super.unsubscribeEvent(event = event, token = token)
      .also { response ->
        when (response) {
          PushApiResponse.Success -> {
            pushLogger.logEventUnsubscribed(event = event)
          }

          is PushApiResponse.Failure -> {
            pushLogger.logError(
              throwable = response.throwable
            )
          }

          is PushApiResponse.ServerError -> {
            pushLogger.logError(
              throwable = EventUnSubscribeException(
                event = event,
                message = response.errorBody
              )
            )
          }
        }
      }
  }

}
