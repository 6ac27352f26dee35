/*
 * Turns a Ktor HEAD call into a Result: the value head<T> returns becomes Ok, and any thrown
 * Throwable becomes Err after mapCallError converts it to an HttpError.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.head

import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

// Performs a HEAD request and maps any failure to an HttpError.
suspend inline fun <reified T> HttpClient.tryToHead(
  urlString: String,
  block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> {
  val result: Result<T, Throwable> = try {
    Ok(head<T>(urlString, block))
  } catch (e: Throwable) {
    Err(e)
  }
  // Ok<T> fits the return type as is, so only Err must be rebuilt around the mapped HttpError.
  return when (result) {
    is Ok -> result
    is Err -> Err(result.error.mapCallError())
  }
}
