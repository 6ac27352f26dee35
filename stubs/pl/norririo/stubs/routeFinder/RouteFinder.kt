// Stand-in for the route finder, which cannot be had: a small HTTP server on this machine that
// finds a route through the points posted to it, in their order. The route runs straight from
// point to point, with a point at least every 50 m; its length is the sum of the great-circle
// distances, and its time that length at the navigation type's speed (foot 5 km/h, bike 15 km/h).
//   POST /routes  {"type": "bike", "points": [[lat, lon, alt], ...]}
//   answers       {"points": [[lat, lon, alt], ...], "distance": metres, "duration": seconds}
// A type it does not know, or fewer than two points, finds no route: 404.
package pl.norririo.stubs.routeFinder

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

class RouteFinder(port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The address to give the app as its route finder. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/routes"

    private val speedsInMetresPerSecond = mapOf("foot" to 5000 / 3600.0, "bike" to 15000 / 3600.0)

    init {
        server.createContext("/routes") { exchange ->
            exchange.use {
                if (it.requestMethod != "POST") return@use it.sendResponseHeaders(405, -1)
                val request = Json.parseToJsonElement(it.requestBody.readBytes().decodeToString()).jsonObject
                val speed = speedsInMetresPerSecond[request["type"]?.jsonPrimitive?.content]
                val points = request["points"]!!.jsonArray.map { point -> (point as JsonArray).map { value -> value.jsonPrimitive.double } }
                if (speed == null || points.size < 2) return@use it.sendResponseHeaders(404, -1)
                val trace = listOf(points.first()) + points.zipWithNext().flatMap { (from, to) -> along(from, to) }
                val distance = points.zipWithNext().sumOf { (from, to) -> metres(from, to) }
                val body = """{"points":${trace.joinToString(",", "[", "]") { point -> point.joinToString(",", "[", "]") }},""" +
                    """"distance":$distance,"duration":${(distance / speed).roundToLong()}}"""
                val bytes = body.encodeToByteArray()
                it.responseHeaders.add("Content-Type", "application/json")
                it.sendResponseHeaders(200, bytes.size.toLong())
                it.responseBody.use { out -> out.write(bytes) }
            }
        }
    }

    /** The points after from on the straight way to to, to itself, at most 50 m apart. */
    private fun along(from: List<Double>, to: List<Double>): List<List<Double>> {
        val steps = ceil(metres(from, to) / 50).toInt().coerceAtLeast(1)
        return (1..steps).map { step -> from.indices.map { i -> from[i] + (to[i] - from[i]) * step / steps } }
    }

    private fun metres(from: List<Double>, to: List<Double>): Double {
        val lat1 = Math.toRadians(from[0])
        val lat2 = Math.toRadians(to[0])
        val a = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin(Math.toRadians(to[1] - from[1]) / 2).pow(2)
        return 2 * 6_371_008.8 * asin(sqrt(a))
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
