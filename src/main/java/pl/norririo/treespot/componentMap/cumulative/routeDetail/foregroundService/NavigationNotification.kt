/*
 * Builds the ongoing, low-priority, silent notification shown for navigation. Constructing an
 * instance registers its channel on Android O and later, so an instance must exist before
 * getNotification is used. Every notification opens NavigationNotificationActivity through one
 * shared PendingIntent, and the fixed notificationId lets a caller post or replace it under one
 * id.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.guideModel.R

class NavigationNotification(private val context: Context) {

    private val channelName = context.getString(R.string.navigation)
    private val color = context.loadColor(R.color.brand_primary)
    /**
     * A fixed request code plus FLAG_UPDATE_CURRENT makes every instance reuse and update the same
     * PendingIntent; API 31 and later ask for FLAG_IMMUTABLE.
     */
    private val requestCode = 318763
    private val pendingIntent: PendingIntent = PendingIntent.getActivity(
        context,
        requestCode,
        Intent(context, NavigationNotificationActivity::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * setOnlyAlertOnce keeps updates from alerting again; setSound and setPriority only take
     * effect before O, where no channel sets them.
     */
    private fun getBaseBuilder() =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setColor(color)
            .setSmallIcon(R.drawable.navigation_icon)
            .setContentTitle(context.getString(R.string.navigation))
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)

    /**
     * Creating a channel whose ID already exists updates its name and description instead of
     * adding a second one, so each new instance may repeat this.
     */
    private fun createNotificationChannel(context: Context) {
        val channel = NotificationChannel(
            CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = "navigation"

        // Register the channel with the system
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * NotificationChannel exists only from API 26, and this block runs after channelName is set,
     * which the channel needs.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }
    }

    fun getNotification(): Notification =
        getBaseBuilder()
            .build()

    companion object {
        // One ID shared by channel registration and every builder.
        private const val CHANNEL_ID = "1"
        private const val NOTIFICATION_ID = 23423
        val notificationId: Int get() = NOTIFICATION_ID
    }
}
