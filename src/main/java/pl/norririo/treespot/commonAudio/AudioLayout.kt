/*
 * Builds a row of three borderless buttons and a time label in code, then wires them to an
 * AudioController when initialize runs. Taps go straight to the controller. The controller's
 * mediaInfo LiveData drives everything shown: the play or pause label, the time text, and starting
 * or stopping AudioPlayerService. The listeners and the observer exist only after initialize, so
 * the buttons do nothing before it is called.
 */
package pl.norririo.treespot.commonAudio

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.view_utils_library.onClick

/**
 * The player of a recording: rewind, play or pause, forward, and the time played of the whole.
 */
class AudioLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Each initializer adds its view as it runs, so the order of these properties is the order of
     * the children: rewind, play or pause, forward, then the time label.
     */
    private val rewind = button(R.string.audio_rewind)
    private val playPause = button(R.string.audio_play)
    private val forward = button(R.string.audio_forward)
    private val time = TextView(context).also { addView(it) }

    private fun button(text: Int) = MaterialButton(context, null, R.attr.borderlessButtonStyle).also {
        it.setText(text)
        addView(it)
    }

    fun initialize(lifecycleOwner: LifecycleOwner, audioController: AudioController) {
        rewind.onClick { audioController.seekBackward() }
        forward.onClick { audioController.seekForward() }
        // The choice reads isPlaying at the moment of the tap, not the label shown, so a stale
        // label still leads to the right call.
        playPause.onClick { if (audioController.isPlaying) audioController.pause() else audioController.play() }
        audioController.mediaInfo.observe(lifecycleOwner) { info ->
            // The player's service and notification keep the sound going while it plays, until
            // its end.
            if (info is MediaInfo.Playing) AudioPlayerService.startService(context)
            // Paused neither starts nor stops the service, so it keeps running while paused.
            if (info is MediaInfo.Finished) AudioPlayerService.stopService(context)
            playPause.setText(if (info is MediaInfo.Playing) R.string.audio_pause else R.string.audio_play)
            // Playing and Paused show the current and total times joined by " / ", each formatted
            // by toStringColon. Error shows the error string. Any other state, Finished included,
            // empties the label.
            time.text = when (info) {
                is MediaInfo.Playing -> "${info.currentTime.toStringColon()} / ${info.totalTime.toStringColon()}"
                is MediaInfo.Paused -> "${info.currentTime.toStringColon()} / ${info.totalTime.toStringColon()}"
                is MediaInfo.Error -> context.getString(R.string.audio_error)
                else -> ""
            }
        }
    }
}
