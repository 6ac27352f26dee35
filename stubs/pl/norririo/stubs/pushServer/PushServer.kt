// Stand-in for the push server, which cannot be had: a small HTTP server on this machine that
// keeps the registered tokens with their language and each token's subscribed events, and answers
// from them (it sends no pushes).
//   POST /register     {"token": t, "language": l}   registers the token (again)
//   POST /ping         {"token": t, "language": l}   404 for a token never registered
//   POST /subscribe    {"token": t, "event": e}      404 for a token never registered
//   POST /unsubscribe  {"token": t, "event": e}      404 for an event the token has not subscribed
// Errors answer {"error": "..."}.
package pl.norririo.stubs.pushServer

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress

class PushServer(port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The language of each registered token. */
    val languages = mutableMapOf<String, String>()

    /** The events of each registered token. */
    val subscriptions = mutableMapOf<String, MutableSet<String>>()

    /** The address to give the app as its push server. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        handle("register") { token, body ->
            languages[token] = body.getValue("language")
            subscriptions.getOrPut(token) { mutableSetOf() }
            null
        }
        handle("ping") { token, body ->
            if (token !in languages) "unknown token" else null.also { languages[token] = body.getValue("language") }
        }
        handle("subscribe") { token, body ->
            if (subscriptions[token]?.add(body.getValue("event")) == null) "unknown token" else null
        }
        handle("unsubscribe") { token, body ->
            if (subscriptions[token]?.remove(body.getValue("event")) == true) null else "not subscribed"
        }
    }

    /** The action answers null when done, or its error. */
    private fun handle(path: String, action: (token: String, body: Map<String, String>) -> String?) =
        server.createContext("/$path") { exchange: HttpExchange ->
            exchange.use {
                val body = Json.parseToJsonElement(it.requestBody.readBytes().decodeToString()).jsonObject
                    .mapValues { (_, value) -> value.jsonPrimitive.content }
                val error = synchronized(this) { action(body.getValue("token"), body) }
                val bytes = (if (error == null) "{}" else """{"error":"$error"}""").encodeToByteArray()
                it.responseHeaders.add("Content-Type", "application/json")
                it.sendResponseHeaders(if (error == null) 200 else 404, bytes.size.toLong())
                it.responseBody.use { out -> out.write(bytes) }
            }
        }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
