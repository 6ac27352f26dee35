package pl.norririo.treespot.commonAudio

import android.net.Uri
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.audio_utils_library.Audio
import java.io.File

/**
 * The recording at the content server's address: the copy the audio download kept, else streamed.
 */
object AudioFileLoader {
    fun loadAudio(url: String): Audio {
        val kept = File(TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO).path, url.substringAfterLast('/') + ".mp3")
        return Audio(if (kept.exists()) Uri.fromFile(kept) else Uri.parse(url))
    }
}
