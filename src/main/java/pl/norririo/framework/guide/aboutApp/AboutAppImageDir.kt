package pl.norririo.framework.guide.aboutApp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

object AboutAppImageDir {
    private const val filePath = "upload/files/"
    val fileDir: File = TreespotApplication.application.filesDir
    /**
     * Resolved on first use, so the files directory is only read when an image is first saved.
     */
    private val file: File by lazy { File(fileDir, filePath) }

    @Throws(IOException::class)
    fun saveImage(name: String, inputStream: BufferedInputStream, override: Boolean = false) {
        val file = File(this.file, name)
        println("Dir path " + this.file.absolutePath)
        println("File path " + file.absolutePath)
        // An existing file is kept unless override is true. In that case it is deleted and written
        // again from the stream.
        if (file.exists()) {
            if (override)
                file.delete()
            else
                return
        }
        this.file.mkdirs()
        file.createNewFile()
        BufferedOutputStream(file.outputStream()).use { outputStream ->
            val bytes = inputStream.readBytes()
            outputStream.write(bytes)
            // The caller's stream is read fully into memory before writing, and this method never
            // closes it. The file's stream is closed even when reading or writing fails.
            outputStream.flush()
        }
        println("Saved " + file.absolutePath)
    }
}
