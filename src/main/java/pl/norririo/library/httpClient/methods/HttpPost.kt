/*
 * Wraps Ktor POST calls (plain, url-encoded form, multipart and binary form data) so that each
 * returns a Result: Ok holds the response body read as the reified type T, and any thrown
 * Throwable becomes Err through mapCallError.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.post
import io.ktor.http.Parameters
import io.ktor.http.content.PartData
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

/**
 * Reified T tells Ktor which body type to decode; block is noinline because post receives it as a
 * value.
 */
public suspend inline fun <reified T> HttpClient.tryToPost(
    urlString: String,
    noinline block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> =
    try {
        Ok(post(urlString = urlString, block = block))
    } catch (ex: Throwable) {
        Err(ex.mapCallError())
    }

public suspend inline fun <reified T> HttpClient.tryToPostForm(
    urlString: String,
    formParameters: Parameters,
    encodeInQuery: Boolean = false,
    noinline block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> =
    try {
        // With encodeInQuery true, Ktor puts the parameters in the URL query rather than in a
        // url-encoded body.
        Ok(submitForm(url = urlString, formParameters = formParameters, encodeInQuery = encodeInQuery) { block() })
    } catch (ex: Throwable) {
        Err(ex.mapCallError())
    }

public suspend inline fun <reified T> HttpClient.tryToPostMulipartForm(
    urlString: String,
    partData: List<PartData>,
    noinline block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> =
    try {
        Ok(post(urlString = urlString) {
            // The body is set before block runs, so block can still replace it or add headers.
            body = MultiPartFormDataContent(partData)
            block()
        })
    } catch (ex: Throwable) {
        Err(ex.mapCallError())
    }

public suspend inline fun <reified T> HttpClient.tryToPostFormWithBinaryData(
    urlString: String,
    partData: List<PartData>,
    noinline block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> =
    try {
        // Ktor builds the multipart body from partData itself here, instead of it being assigned
        // by hand as above.
        Ok(submitFormWithBinaryData(url = urlString, formData = partData) { block() })
    } catch (ex: Throwable) {
        Err(ex.mapCallError())
    }
