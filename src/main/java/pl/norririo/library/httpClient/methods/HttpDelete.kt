/*
 * Sends an HTTP DELETE with an empty body and returns a Result, where any thrown exception becomes
 * an HttpError through mapCallError.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

suspend inline fun <reified T> HttpClient.tryToDelete(
    urlString: String,
    block: HttpRequestBuilder.() -> Unit = {},
): Result<T, HttpError> = runCatching {
    val builder = HttpRequestBuilder()
    builder.url("http", "localhost", 0, "/")
    builder.method = HttpMethod.Delete
    builder.body = EmptyContent
    builder.url.takeFrom(urlString)
    // The caller's block runs after the URL is applied, so it can still change the URL, method or
    // body.
    builder.block()
    val statement = HttpStatement(builder, this@tryToDelete)

    // HttpStatement comes back unsent, HttpResponse executes the call, and any other T is decoded
    // from the response body.
    when (T::class) {
        HttpStatement::class -> statement as T
        HttpResponse::class -> {
            statement.execute() as T
        }
        else -> statement.receive<T>()
    }
}.mapError { it.mapCallError() }
