// Stand-in for the map-tile server, which cannot be had: a small HTTP server on this machine that
// draws a plain 256-px PNG tile for each GET /{z}/{x}/{y}.png: a checkerboard colour by x + y, with a
// darker border, so neighbouring tiles are told apart. Any other path answers 404.
package pl.norririo.stubs.tileServer

import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

class TileServer(port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The tile address to give the app (AppConstants.mapTileUrl). */
    val tileUrl: String get() = "http://127.0.0.1:${server.address.port}/{z}/{x}/{y}.png"

    init {
        server.createContext("/") { exchange ->
            val tile = Regex("/(\\d+)/(\\d+)/(\\d+)\\.png").matchEntire(exchange.requestURI.path)?.destructured
            exchange.use {
                if (tile == null) return@use it.sendResponseHeaders(404, -1)
                val (_, x, y) = tile
                val body = draw((x.toInt() + y.toInt()) % 2 == 0)
                it.responseHeaders.add("Content-Type", "image/png")
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.use { out -> out.write(body) }
            }
        }
    }

    private fun draw(even: Boolean): ByteArray {
        val image = BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(0x6D, 0x6D, 0x6D)
            fillRect(0, 0, SIZE, SIZE)
            color = if (even) Color(0xE8, 0xE4, 0xD8) else Color(0xD4, 0xDD, 0xC8)
            fillRect(1, 1, SIZE - 2, SIZE - 2)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private companion object {
        const val SIZE = 256
    }
}
