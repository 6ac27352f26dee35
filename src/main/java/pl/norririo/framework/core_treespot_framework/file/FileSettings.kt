package pl.norririo.framework.core_treespot_framework.file

import android.content.Context
import java.io.File

/**
 * The kinds of files the app keeps, each in its own folder.
 */
enum class FileType(val folder: String) {
    AUDIO("audio")
}

/**
 * One folder of kept files.
 */
class FileProvider(val path: String) {

    fun exists(name: String): Boolean = File(path, name).exists()

    /**
     * Moves the file into the folder under the name, replacing a file of that name.
     */
    fun moveFile(name: String, file: File) {
        val target = File(path, name)
        File(path).mkdirs()
        file.copyTo(target, overwrite = true)
        file.delete()
    }
}

class FileSettings(private val context: Context) {
    fun getFileProvider(type: FileType) = FileProvider(File(context.filesDir, type.folder).path)
}
