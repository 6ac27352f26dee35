package pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/**
 * Keeps the app in the foreground, with the navigation notification, while a route is navigated.
 */
class NavigationService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NavigationNotification.notificationId, NavigationNotification(this).getNotification())
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun startService(context: Context) {
            context.startService(Intent(context, NavigationService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, NavigationService::class.java))
        }
    }
}

/**
 * Opened from the notification: it closes at once, so the screen navigating the route shows again.
 */
class NavigationNotificationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
