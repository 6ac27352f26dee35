/*
 * Checks two framework pieces outside the database tests. One is that an RxViewModel reacts only
 * to the database-switched broadcast and stops once its store is cleared. The other is that
 * BaseLogger prints only while the app is debuggable and the logger is enabled.
 */
package pl.norririo.framework.core_treespot_framework

import android.content.pm.ApplicationInfo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.treespot.coretreespotbridge.logger.BaseLogger
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class PublicPiecesTest {

    /**
     * Stops Koin after each test so that the next one starts without it.
     */
    @After
    fun tearDown() = stopKoin()

    class CountingViewModel : RxViewModel() {
        var changes = 0
        override fun onDatabaseChange() {
            changes++
        }
    }

    @Test
    fun anRxViewModelHearsOnlyTheDatabaseSwitchUntilItIsCleared() {
        // A private store, so that clear() ends this view model inside the test.
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[CountingViewModel::class.java]
        UpdateFinishedGateway.emit("action_database_switched")
        // Any other action is ignored, so the count stays at 1.
        UpdateFinishedGateway.emit("action_other")
        assertEquals(1, viewModel.changes)
        // Clearing the store ends the subscription, so a later switch is not counted.
        store.clear()
        UpdateFinishedGateway.emit("action_database_switched")
        assertEquals(1, viewModel.changes)
    }

    @Test
    fun aLoggerPrintsOnlyInADevelopBuildWhileEnabled() {
        val logger = object : BaseLogger("Mapa") {}
        val printed = ByteArrayOutputStream()
        val out = System.out
        // Captures standard output with autoflush. The finally block always restores the original
        // stream.
        System.setOut(PrintStream(printed, true))
        try {
            val info = RuntimeEnvironment.getApplication().applicationInfo
            // The debuggable flag stands for a develop build. The second message is muted by
            // enabled = false, and the third by removing the flag.
            info.flags = info.flags or ApplicationInfo.FLAG_DEBUGGABLE
            logger.logln("widoczne")
            logger.enabled = false
            logger.logln("wyłączone")
            logger.enabled = true
            info.flags = info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
            logger.logln("wydanie")
        } finally {
            System.setOut(out)
        }
        // Only the first message is printed, formatted as the tag, a bar and four spaces before
        // the text.
        assertEquals(listOf("Mapa|    widoczne"), printed.toString().lines().filter { it.startsWith("Mapa|") })
    }
}
