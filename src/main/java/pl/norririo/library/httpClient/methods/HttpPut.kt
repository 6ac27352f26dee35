/*
 * Sends a PUT through Ktor and reports the outcome as a Result, catching every Throwable from
 * put<T> so callers branch on Ok or Err instead of handling exceptions.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.put

import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

// Performs a PUT request and maps any failure to an HttpError.
suspend inline fun <reified T> HttpClient.tryToPut(
  urlString: String,
  block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> {
  val result: Result<T, Throwable> = try {
    Ok(put<T>(urlString, block))
  } catch (e: Throwable) {
    // The raw Throwable is kept here and converted to an HttpError only in the when below.
    Err(e)
  }
  return when (result) {
    is Ok -> result
    is Err -> Err(result.error.mapCallError())
  }
}
