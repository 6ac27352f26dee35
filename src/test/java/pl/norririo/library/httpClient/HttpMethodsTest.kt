/*
 * Runs the tryTo* request helpers and the HTTP client factory against an in-process JDK
 * HttpServer. The server answers with a status taken from the path, after a delay, or by echoing
 * the request back as an Echo JSON. The helpers return a Result that holds either the decoded body
 * or an HttpError. The tests check the decoding and the client headers the factory adds, client
 * reuse with caching, the body each method sends, and how error statuses, a timeout and an
 * unreachable port map to errors.
 */
package pl.norririo.library.httpClient

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.timeout
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.httpClient.clientInfo.RequestApp
import pl.norririo.library.httpClient.clientInfo.RequestDevice
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.factory.HttpClientFactory
import pl.norririo.library.httpClient.factory.HttpClientSettings
import pl.norririo.library.httpClient.methods.tryToDelete
import pl.norririo.library.httpClient.methods.tryToGet
import pl.norririo.library.httpClient.methods.tryToHead
import pl.norririo.library.httpClient.methods.tryToPost
import pl.norririo.library.httpClient.methods.tryToPostForm
import pl.norririo.library.httpClient.methods.tryToPostFormWithBinaryData
import pl.norririo.library.httpClient.methods.tryToPostMulipartForm
import pl.norririo.library.httpClient.methods.tryToPut
import pl.norririo.library.kotlinUtils.languages.Language
import java.net.InetSocketAddress
import java.net.ServerSocket

/**
 * The empty-string defaults let an expected Echo name only the fields a test cares about.
 */
@Serializable
data class Echo(val method: String, val path: String, val contentType: String = "", val body: String = "", val device: String = "", val clientInfo: String = "", val language: String = "")

@Serializable
data class Note(val text: String)

/**
 * The helpers against a server on this machine that echoes each request, or answers with the
 * status its path names (/status/404), or answers late (/slow). It runs in Robolectric's sandbox, as
 * the app does: outside it, the coroutine scheduler loads the framework's android.os.Build in a state
 * that breaks the Robolectric tests after it in the same JVM.
 */
@RunWith(RobolectricTestRunner::class)
class HttpMethodsTest {

    /**
     * Port 0 lets the system pick a free port, which url reads back after binding.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // One context at "/" handles every path the tests request.
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val (status, answer) = when {
                // "/status/404" answers 404 with body "{}".
                path.startsWith("/status/") -> path.removePrefix("/status/").toInt() to "{}"
                else -> {
                    // 1500 ms is longer than the 300 ms request timeout used in
                    // mapsFailuresToHttpErrors.
                    if (path == "/slow") Thread.sleep(1500)
                    val headers = exchange.requestHeaders
                    // requestURI.toString() keeps the query, so "/places?page=2" comes back whole.
                    200 to Json.encodeToString(Echo(
                        method = exchange.requestMethod,
                        path = exchange.requestURI.toString(),
                        contentType = headers.getFirst("Content-Type") ?: "",
                        body = exchange.requestBody.readBytes().decodeToString(),
                        device = headers.getFirst("Device-Id") ?: "",
                        clientInfo = headers.getFirst("Client-Info") ?: "",
                        language = headers.getFirst("Accept-Language") ?: "",
                    ))
                }
            }
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // For HEAD, -1 tells the JDK server that no body follows. Other methods send a
            // fixed-length body.
            exchange.sendResponseHeaders(status, if (exchange.requestMethod == "HEAD") -1 else bytes.size.toLong())
            if (exchange.requestMethod != "HEAD") exchange.responseBody.write(bytes)
            exchange.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}"
    private val clientInfo = ClientInfo.forAndroid(RequestApp("timeMachine", "2.3.0"), "14", RequestDevice("Pixel 8"))
    /**
     * Built with caching off, so each getClient call returns a new client, as the check on fresh
     * shows.
     */
    private val client: HttpClient = HttpClientFactory({ HttpClientSettings(clientInfo, Language.POLISH) }).getClient()

    @After
    fun tearDown() {
        client.close()
        server.stop(0)
        stopKoin()
    }

    /**
     * Unwraps Ok. An Err fails the test with the error and, for Unknown, attaches its cause.
     */
    private fun <T> Result<T, HttpError>.value(): T = when (this) {
        is Ok -> value
        is Err -> throw AssertionError("expected a value, got $error", (error as? HttpError.Unknown)?.cause)
    }

    @Test
    fun getDecodesTheJsonBodyAndSendsTheClientHeaders() = runBlocking {
        val echo = client.tryToGet<Echo>("$url/places?page=2").value()
        // The factory's client adds Device-Id, Client-Info built from app, version, Android
        // version and device, and Accept-Language from Language.POLISH as "pl".
        assertEquals(Echo("GET", "/places?page=2", device = "Pixel 8", clientInfo = "timeMachine/2.3.0 (Android 14; Pixel 8)", language = "pl"), echo)
        // Asking for HttpResponse returns the raw response instead of a decoded body.
        assertEquals(200, client.tryToGet<HttpResponse>("$url/places").value().status.value)
        val settings = { HttpClientSettings(clientInfo, Language.POLISH) }
        val cached = HttpClientFactory(settings, cache = true)
        // With cache = true the same client comes back on every call.
        assertSame("a cached client is reused", cached.getClient(), cached.getClient())
        val fresh = HttpClientFactory(settings)
        assertNotSame(fresh.getClient(), fresh.getClient())
    }

    @Test
    fun sendsBodiesWithEachMethod() = runBlocking {
        // The Note body is serialized to JSON, which the server echoes back as text.
        val post = client.tryToPost<Echo>("$url/notes") { body = Note("stara fotografia") }.value()
        assertEquals("POST" to Note("stara fotografia"), post.method to Json.decodeFromString<Note>(post.body))
        assertTrue(post.contentType.startsWith("application/json"))

        val put = client.tryToPut<Echo>("$url/notes/1") { body = Note("nowa") }.value()
        assertEquals("PUT" to Note("nowa"), put.method to Json.decodeFromString<Note>(put.body))

        // the factory's clients mark every body as JSON, so forms go through a bare client
        val bare = HttpClient(OkHttp) { install(JsonFeature) }
        val form = bare.tryToPostForm<Echo>("$url/form", Parameters.build { append("name", "Zamek Królewski") }).value()
        // Form encoding writes the space as "+" and "ó" as its UTF-8 bytes %C3%B3.
        assertEquals("name=Zamek+Kr%C3%B3lewski", form.body)
        assertTrue(form.contentType.startsWith("application/x-www-form-urlencoded"))

        val parts = formData { append("year", "1935") }
        val multipart = bare.tryToPostMulipartForm<Echo>("$url/upload", parts).value()
        assertTrue(multipart.contentType.startsWith("multipart/form-data"))
        // The part name and its value both appear in the raw multipart body.
        assertTrue(multipart.body.contains("name=year") && multipart.body.contains("1935"))
        val binary = bare.tryToPostFormWithBinaryData<Echo>("$url/upload", parts).value()
        assertTrue(binary.contentType.startsWith("multipart/form-data") && binary.body.contains("1935"))
        bare.close()

        assertEquals("DELETE", client.tryToDelete<Echo>("$url/notes/1").value().method)
        val head = client.tryToHead<HttpResponse>("$url/notes").value()
        // HEAD has no body, but its status and Content-Type header are still read.
        // withoutParameters drops any charset.
        assertEquals(200 to ContentType.Application.Json, head.status.value to head.contentType()?.withoutParameters())
    }

    @Test
    fun mapsFailuresToHttpErrors() = runBlocking {
        // 401 and 403 map to shared objects. Other client and server statuses, such as 404 and
        // 500, keep their status in Client or Server.
        assertSame(HttpError.Client.Unauthorized, (client.tryToGet<Echo>("$url/status/401") as Err).error)
        assertSame(HttpError.Client.Forbidden, (client.tryToPost<Echo>("$url/status/403") as Err).error)
        val notFound = (client.tryToDelete<Echo>("$url/status/404") as Err).error
        assertEquals(404, (notFound as HttpError.Client).status.value)
        val serverError = (client.tryToPut<Echo>("$url/status/500") as Err).error
        assertEquals(500, (serverError as HttpError.Server).status.value)

        // The per-request timeout of 300 ms runs out during the server's 1500 ms sleep.
        val late = client.tryToGet<Echo>("$url/slow") { timeout { requestTimeoutMillis = 300 } }
        assertSame(HttpError.Timeout, (late as Err).error)

        // The socket is closed as soon as its port is read, so nothing listens on that port.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertTrue((client.tryToGet<Echo>("http://127.0.0.1:$closedPort/") as Err).error is HttpError.NoInternet)
    }
}
