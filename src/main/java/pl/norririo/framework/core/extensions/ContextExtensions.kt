package pl.norririo.framework.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * Starts the activity with the platform's fade in and out; outside an activity it starts in a
 * new task.
 */
fun Context.startWithDefaultAnimation(intent: Intent) {
    if (this is Activity) {
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    } else {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * Asks for a task of the background task service; tasks with a higher priority run first.
 */
fun Bundle.putServiceTask(task: ServiceTask, priority: Int) {
    putInt(task.name, priority)
}

/**
 * Opens turn-by-turn navigation to the point in the maps app.
 */
fun Context.startGoogleMapNavigation(destination: LatLngAlt) {
    startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${destination.latitude},${destination.longitude}"))
            .setPackage("com.google.android.apps.maps")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
