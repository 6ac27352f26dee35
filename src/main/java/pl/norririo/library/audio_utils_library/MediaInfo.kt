package pl.norririo.library.audio_utils_library

import android.net.Uri
import kotlin.time.Duration

/**
 * A recording to play, local or streamed.
 */
class Audio(val uri: Uri)

/**
 * What the player is doing, with the position and length of the recording while it has one.
 */
sealed class MediaInfo {
    class Error(val message: String?) : MediaInfo()
    object Finished : MediaInfo()
    class Paused(val currentTime: Duration, val totalTime: Duration) : MediaInfo()
    class Playing(val currentTime: Duration, val totalTime: Duration) : MediaInfo()
    object Stopped : MediaInfo()
}
