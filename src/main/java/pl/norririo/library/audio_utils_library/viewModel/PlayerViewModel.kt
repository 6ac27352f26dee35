package pl.norririo.library.audio_utils_library.viewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.audio_utils_library.repository.MediaPlayerAudioController

/**
 * The app's player: the controller that plays now, which the notification service drives too.
 */
class PlayerControllers {
    lateinit var current: AudioController
}

/**
 * Keeps a screen's player across its views; a new recording closes the one before.
 */
class PlayerViewModel(private val context: Context, private val playerControllers: PlayerControllers) : ViewModel() {

    var audioController: AudioController? = null
        private set

    fun load(audio: Audio): AudioController {
        audioController?.close()
        return MediaPlayerAudioController(context, audio).also {
            audioController = it
            playerControllers.current = it
        }
    }

    override fun onCleared() {
        audioController?.close()
    }
}
