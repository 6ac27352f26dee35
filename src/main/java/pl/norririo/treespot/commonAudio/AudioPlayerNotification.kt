/*
 * Keeps the player's ongoing, silent notification in step with playback. The title and the play or
 * pause state are held as fields, and each update rebuilds the whole notification from them and
 * posts it again under the same id. The init block registers a low-importance channel on Android O
 * and later, where a channel must exist before anything is posted. Each action is a PendingIntent
 * that starts AudioPlayerService with an extra naming the action, so the service tells the buttons
 * apart by that extra.
 */
package pl.norririo.treespot.commonAudio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * The player's notification: the time played of the whole as its title, and rewind, play or
 * pause, and forward actions that go back to [AudioPlayerService].
 */
class AudioPlayerNotification(private val context: Context) {

    /**
     * Stays empty until updateTitle runs, so a notification built before that has a blank title.
     */
    private var title = ""
    private var isPlaying = false

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat.from(context).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.audio_play), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    /**
     * Each read builds a new Notification from the current title and state rather than returning a
     * stored one.
     */
    val notification: Notification get() = build()

    fun updateTitle(currentTime: String, totalTime: String) {
        title = "$currentTime/$totalTime"
        notifyAgain()
    }

    fun updateAction(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        notifyAgain()
    }

    /**
     * Posting again under the same notificationId replaces the shown notification instead of
     * adding a second one.
     */
    @Suppress("MissingPermission")
    private fun notifyAgain() = NotificationManagerCompat.from(context).notify(notificationId, build())

    private fun build(): Notification = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.marker_audio_icon)
        .setContentTitle(title)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setSilent(true)
        .addAction(0, context.getString(R.string.audio_rewind), action(actionRewind))
        .addAction(0, context.getString(if (isPlaying) R.string.audio_pause else R.string.audio_play), action(actionPlay))
        .addAction(0, context.getString(R.string.audio_forward), action(actionForward))
        .build()

    /**
     * Extras take no part in PendingIntent matching, so the distinct request code, the hash of the
     * action name, is what keeps the three intents apart. Without it, FLAG_UPDATE_CURRENT would
     * fold them into one carrying the last extra.
     */
    private fun action(name: String): PendingIntent = PendingIntent.getService(
        context,
        name.hashCode(),
        Intent(context, AudioPlayerService::class.java).putExtra(audioAction, name),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    companion object {
        private const val CHANNEL_ID = "audio"
        // Key of the Intent extra that carries one of the three action names below.
        const val audioAction = "AUDIO_ACTION"
        const val actionPlay = "PLAY"
        const val actionForward = "FORWARD"
        const val actionRewind = "REWIND"
        const val notificationId = 4121
    }
}
