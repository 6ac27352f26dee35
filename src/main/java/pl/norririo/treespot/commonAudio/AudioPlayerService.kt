package pl.norririo.treespot.commonAudio

import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import org.koin.android.ext.android.inject
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.units.duration.extensions.toStringColon

class AudioPlayerService : LifecycleService() {

    /**
     * Koin resolves this lazily, but the next line's initializer reads it during construction, so
     * the controller is looked up as soon as the service object is created.
     */
    private val playerControllers: PlayerControllers by inject<PlayerControllers>()
    /**
     * Read once, so this service keeps using whichever controller was current when it was
     * constructed.
     */
    private val audioController: AudioController = playerControllers.current
    /**
     * Ensures a repeated plain start does not call startForeground again or register duplicate
     * observers.
     */
    private var isInitialized = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A null intent or missing extra becomes an empty string, which falls through to the
        // initialization branch.
        val action = intent?.extras?.getString(AudioPlayerNotification.audioAction, "") ?: ""

        when (action) {
            AudioPlayerNotification.actionPlay -> {
                if(audioController.isPlaying) audioController.pause()
                else audioController.play()
            }

            AudioPlayerNotification.actionForward -> audioController.seekForward()

            AudioPlayerNotification.actionRewind -> audioController.seekBackward()

            else -> {
                // Any intent without a known notification action is treated as the initial start.
                if(!isInitialized) {
                    initService()
                    isInitialized = true
                }
            }
        }

        isRunning = true

        // If the system kills the service, it is not recreated unless new start intents are
        // pending.
        return Service.START_NOT_STICKY
    }

    private fun initService() {
        val audioPlayerNotification = AudioPlayerNotification(this)
        val notification = audioPlayerNotification.notification
        // A service started through startForegroundService must promote itself to the foreground
        // here.
        startForeground(AudioPlayerNotification.notificationId, notification)

        val mediaStatus = audioController.mediaInfo
        // The service is the lifecycle owner, so this observer is tied to the service's lifecycle.
        mediaStatus.observe(this@AudioPlayerService) { mediaInfo ->
            when(mediaInfo) {
                is MediaInfo.Error, MediaInfo.Finished -> {}

                is MediaInfo.Paused -> {
                    audioPlayerNotification.updateTitle(
                        currentTime = mediaInfo.currentTime.toStringColon(),
                        totalTime = mediaInfo.totalTime.toStringColon()
                    )

                    audioPlayerNotification.updateAction(isPlaying = false)
                }

                is MediaInfo.Playing -> {
                    audioPlayerNotification.updateTitle(
                        currentTime = mediaInfo.currentTime.toStringColon(),
                        totalTime = mediaInfo.totalTime.toStringColon(),
                    )

                    audioPlayerNotification.updateAction(isPlaying = true)
                }

                // Stopping leads to onDestroy, which clears isRunning so a later startService can
                // launch it again.
                MediaInfo.Stopped -> stopSelf()
            }

        }

        audioController.closeObserver.observe(this){
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
    }

    companion object {
        /**
         * Set before the service actually runs, so rapid repeated startService calls send only one
         * start intent.
         */
        private var isRunning: Boolean = false

        fun startService(context: Context) {
            if (!isRunning) {
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, AudioPlayerService::class.java)
                )
                isRunning = true
            }
        }

        /**
         * This does not reset isRunning; onDestroy does that once the service is torn down.
         */
        fun stopService(context: Context) {
            context.stopService(Intent(context, AudioPlayerService::class.java))
        }
    }
}
