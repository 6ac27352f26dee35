/*
 * Sends an HTTP GET with an empty body and returns a Result, where exceptions from building,
 * sending or decoding become an HttpError through mapCallError.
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

suspend inline fun <reified T> HttpClient.tryToGet(
    urlString: String,
    block: HttpRequestBuilder.() -> Unit = {},
): Result<T, HttpError> = runCatching {
    val builder = HttpRequestBuilder()
    builder.url("http", "localhost", 0, "/")
    builder.method = HttpMethod.Get
    builder.body = EmptyContent
    builder.url.takeFrom(urlString)
    // Runs after takeFrom, so headers, parameters or URL changes made here take precedence.
    builder.block()
    val statement = HttpStatement(builder, this@tryToGet)

    // Dispatches on the reified T: HttpStatement is returned without sending, HttpResponse is
    // executed, and other types go through receive.
    when (T::class) {
        HttpStatement::class -> statement as T
        HttpResponse::class -> {
            statement.execute() as T
        }
        else -> statement.receive<T>()
    }
}.mapError { it.mapCallError() }
