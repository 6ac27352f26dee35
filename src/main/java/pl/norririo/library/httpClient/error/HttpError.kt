/*
 * Sorts a failed HTTP call into a closed set of errors that callers can match with when. Responses
 * keep their status, timeouts fold into one object, other I/O failures become no internet, and
 * anything else is wrapped as unknown.
 */
package pl.norririo.library.httpClient.error

import io.ktor.client.features.ClientRequestException
import io.ktor.client.features.HttpRequestTimeoutException
import io.ktor.client.features.RedirectResponseException
import io.ktor.client.features.ResponseException
import io.ktor.client.features.ServerResponseException
import io.ktor.http.HttpStatusCode
import io.ktor.network.sockets.ConnectTimeoutException
import java.io.IOException
import java.net.SocketTimeoutException

sealed class HttpError {

    /**
     * Open so that 401 and 403 get their own objects, while any other 4xx status is a plain
     * instance.
     */
    open class Client(val status: HttpStatusCode) : HttpError() {
        object Unauthorized : Client(HttpStatusCode.Unauthorized)
        object Forbidden : Client(HttpStatusCode.Forbidden)
    }

    class Server(val status: HttpStatusCode) : HttpError()

    class Redirect(val status: HttpStatusCode) : HttpError()

    /**
     * A response with a status that is neither a redirect nor a client or server error.
     */
    class Other(val status: HttpStatusCode) : HttpError()

    object Timeout : HttpError()

    /**
     * The server could not be reached: no network, an unknown host or a refused connection.
     */
    class NoInternet(val cause: IOException) : HttpError()

    class Unknown(val cause: Throwable) : HttpError()
}

/**
 * Order matters here. The three status exceptions come before their common ResponseException, and
 * the timeouts come before IOException, which SocketTimeoutException extends. Otherwise the
 * broader branch would catch them.
 */
fun Throwable.mapCallError(): HttpError = when (this) {
    is ClientRequestException -> when (response.status) {
        HttpStatusCode.Unauthorized -> HttpError.Client.Unauthorized
        HttpStatusCode.Forbidden -> HttpError.Client.Forbidden
        else -> HttpError.Client(response.status)
    }
    is ServerResponseException -> HttpError.Server(response.status)
    is RedirectResponseException -> HttpError.Redirect(response.status)
    is ResponseException -> HttpError.Other(response.status)
    is HttpRequestTimeoutException, is ConnectTimeoutException, is SocketTimeoutException -> HttpError.Timeout
    is IOException -> HttpError.NoInternet(this)
    else -> HttpError.Unknown(this)
}
