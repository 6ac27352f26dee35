// Stand-in for the guide's content server, which cannot be had: a small HTTP server on this
// machine that serves what its folder holds, as the app asks for it.
//   GET /database/update-time  the time of the server's database (file update-time)
//   GET /database/file         the database as an SQL script (file database.sql)
//   GET /media/get/{id}        a sound or other media file (media/{id})
//   GET /image/get/{id}        a picture (images/{id}); the size asked for is ignored
//   GET /page/{slug}           a page of the app, such as about-app (pages/{slug}.html)
// A missing file answers 404.
package pl.norririo.stubs.contentServer

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class ContentServer(private val root: File, port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The address to give the app as its content server. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val file = when {
                path == "/database/update-time" -> File(root, "update-time")
                path == "/database/file" -> File(root, "database.sql")
                path.startsWith("/media/get/") -> File(root, "media/" + path.removePrefix("/media/get/"))
                path.startsWith("/image/get/") -> File(root, "images/" + path.removePrefix("/image/get/"))
                path.startsWith("/page/") -> File(root, "pages/" + path.removePrefix("/page/") + ".html")
                else -> null
            }?.takeIf { it.isFile && it.canonicalPath.startsWith(root.canonicalPath) }
            exchange.use {
                if (file == null) {
                    it.sendResponseHeaders(404, -1)
                } else {
                    if (file.extension == "html") it.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                    it.sendResponseHeaders(200, file.length())
                    it.responseBody.use { body -> file.inputStream().use { input -> input.copyTo(body) } }
                }
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
