/*
 * Each call posts a serializable body to the url plus a path and turns the outcome into a
 * PushApiResponse.
 */
package pl.norririo.library.coroutinePush.networking

import io.ktor.client.features.ResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.serialization.Serializable
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.httpClient.factory.HttpClientFactory

/**
 * The push server at [url]: a token registers with its language, pings to stay known, and
 * subscribes to events or unsubscribes from them.
 */
class PushNetworking(private val url: String, private val httpClientFactory: HttpClientFactory) {

    /**
     * Body of ping and register.
     */
    @Serializable
    internal class Subscriber(val token: String, val language: String)

    /**
     * Body of subscribe and unsubscribe.
     */
    @Serializable
    internal class Subscription(val token: String, val event: String)

    /**
     * Ping and register send the same body to different paths.
     */
    suspend fun ping(token: String, pushLanguage: String) = send("ping", Subscriber(token, pushLanguage))

    suspend fun register(token: String, pushLanguage: String) = send("register", Subscriber(token, pushLanguage))

    suspend fun subscribe(event: PushEvent, token: String) = send("subscribe", Subscription(token, event.name))

    suspend fun unsubscribe(event: PushEvent, token: String) = send("unsubscribe", Subscription(token, event.name))

    /**
     * Any completed post counts as Success. A ResponseException, which ktor throws for error
     * statuses when response validation is on, becomes ServerError with the body text. Any other
     * throwable becomes Failure. The ResponseException catch must stay first, or the Throwable
     * catch would absorb it.
     */
    private suspend fun send(path: String, request: Any): PushApiResponse = try {
        httpClientFactory.getClient().post<HttpResponse>("$url/$path") { body = request }
        PushApiResponse.Success
    } catch (error: ResponseException) {
        PushApiResponse.ServerError(error.response.readText())
    } catch (error: Throwable) {
        PushApiResponse.Failure(error)
    }
}
