package pl.norririo.treespot.commonAudio

import android.net.Uri
import pl.norririo.library.audio_utils_library.Audio

/**
 * The recording at the content server's address, streamed.
 */
object AudioFileLoader {
    fun loadAudio(url: String): Audio = Audio(Uri.parse(url))
}
