package pl.norririo.library.file_manager_library

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches files.
 */
sealed class FileLoader {

    /**
     * Downloads a file into the app's cache; null when the server does not give it.
     */
    class OnlineLoader(private val context: Context) : FileLoader() {
        fun load(url: String): File? = runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
                File.createTempFile("download", null, context.cacheDir).also { file ->
                    connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                }
            } finally {
                connection.disconnect()
            }
        }.getOrNull()
    }
}
