/*
 * Declares a playback contract and implements it on MediaPlayer. Construction starts asynchronous
 * preparation, and a play request made before preparation ends is remembered and carried out by
 * the prepared listener. State goes out through mediaInfo, refreshed by publish after each action
 * and by a ticker on the main looper while playing. closeObserver fires once close has released
 * the player. LiveData values are set directly, so calls belong on the main thread.
 */
package pl.norririo.library.audio_utils_library.repository

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.MediaInfo
import kotlin.time.Duration.Companion.milliseconds

/**
 * Plays one recording and tells its state; closing it ends the player.
 */
interface AudioController {
    val isPlaying: Boolean
    val mediaInfo: LiveData<MediaInfo>
    val closeObserver: LiveData<Unit>
    fun play()
    fun pause()
    fun seekForward()
    fun seekBackward()
    fun close()
}

/**
 * An AudioController on Android's MediaPlayer. The recording is prepared at once; play waits for
 * it. While playing, the position is told twice a second.
 */
class MediaPlayerAudioController(context: Context, audio: Audio) : AudioController {

    private val player = MediaPlayer()
    private val handler = Handler(Looper.getMainLooper())
    private val mutableMediaInfo = MutableLiveData<MediaInfo>(MediaInfo.Stopped)
    private val mutableClose = MutableLiveData<Unit>()
    private var prepared = false
    private var playWhenPrepared = false

    override val mediaInfo: LiveData<MediaInfo> = mutableMediaInfo
    override val closeObserver: LiveData<Unit> = mutableClose
    /**
     * Checks prepared first, so it is false before preparation and after close without querying
     * the player.
     */
    override val isPlaying: Boolean get() = prepared && player.isPlaying

    /**
     * Publishes and reschedules itself every 500 ms only while playing; once paused it publishes
     * one last Paused and stops.
     */
    private val ticker = object : Runnable {
        override fun run() {
            publish()
            if (isPlaying) handler.postDelayed(this, 500)
        }
    }

    init {
        // Publishes Paused with the start position and the length, then starts playback if play
        // was requested earlier.
        player.setOnPreparedListener {
            prepared = true
            publish()
            if (playWhenPrepared) play()
        }
        // Removing the ticker keeps a pending tick from overwriting Finished with Paused.
        player.setOnCompletionListener {
            handler.removeCallbacks(ticker)
            mutableMediaInfo.value = MediaInfo.Finished
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener { _, what, extra ->
            mutableMediaInfo.value = MediaInfo.Error("MediaPlayer error $what/$extra")
            true
        }
        // A failure here becomes Error and leaves prepared false, so play only records the request
        // and the other controls return early.
        runCatching {
            player.setDataSource(context, audio.uri)
            player.prepareAsync()
        }.onFailure { mutableMediaInfo.value = MediaInfo.Error(it.message) }
    }

    private fun publish() {
        val current = player.currentPosition.milliseconds
        val total = player.duration.milliseconds
        mutableMediaInfo.value = if (player.isPlaying) MediaInfo.Playing(current, total) else MediaInfo.Paused(current, total)
    }

    override fun play() {
        if (!prepared) return run { playWhenPrepared = true }
        player.start()
        // Removing before posting keeps a single ticker chain when play is called repeatedly.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    override fun pause() {
        // Cancels a play requested before preparation.
        playWhenPrepared = false
        if (!prepared) return
        player.pause()
        publish()
    }

    override fun seekForward() = seekBy(SEEK_STEP_MS)

    override fun seekBackward() = seekBy(-SEEK_STEP_MS)

    private fun seekBy(millis: Int) {
        if (!prepared) return
        // Clamped to the recording: at 5 s, seekBackward targets -5000 ms and lands on 0.
        player.seekTo((player.currentPosition + millis).coerceIn(0, player.duration))
        publish()
    }

    override fun close() {
        // The ticker stops before release so no tick reads a released player; prepared false then
        // makes later controls return early.
        handler.removeCallbacks(ticker)
        player.release()
        prepared = false
        mutableMediaInfo.value = MediaInfo.Stopped
        mutableClose.value = Unit
    }

    private companion object {
        const val SEEK_STEP_MS = 10_000
    }
}
