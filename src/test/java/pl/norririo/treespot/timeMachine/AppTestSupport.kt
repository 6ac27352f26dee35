package pl.norririo.treespot.timeMachine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.startup.InitializationProvider
import org.junit.Assert.fail
import org.robolectric.Robolectric
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.timeMachine.navigation.AppActivity
import pl.norririo.treespot.timeMachine.navigation.intro.IntroActivity

/**
 * Runs the main looper until the condition holds; database reads run on other threads. The
 * looper's clock moves on a frame each turn, unless that would end what is waited for (a long
 * snackbar): then a millisecond a turn, under a second in all, so frames still come.
 */
fun waitUntil(advanceClock: Boolean = true, condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (advanceClock) 16 else 1))
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met")
}

/**
 * Starts the app from its launcher as a user does, and returns the main screen it opens. The
 * platform starts the manifest's startup provider before the app; Robolectric only on demand.
 */
fun launchApp(): AppActivity {
    // Work left from the test before may have opened the database in that test's folder.
    TreespotDatabaseManager.currentDatabase.reopen()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "pl.norririo.treespot.timeMachine.androidx-startup")
    val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
    waitUntil { shadowOf(intro).peekNextStartedActivity() != null }
    val next = shadowOf(intro).nextStartedActivity
    return Robolectric.buildActivity(AppActivity::class.java, next).setup().get()
}

/**
 * The texts of the text views that are shown on the screen, in layout order.
 */
fun View.shownTexts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}
