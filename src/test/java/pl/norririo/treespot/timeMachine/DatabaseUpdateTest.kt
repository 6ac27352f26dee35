/*
 * Tests of database and audio updates against a local ContentServer that serves files the test
 * writes to a temporary folder: an update-time stamp, a database.sql and media files. A launch
 * whose server stamp is newer should switch to the served database and record that stamp. A
 * download that finds no database should keep the current one, and a later update should keep the
 * favourites. The audio task should wait for Wi-Fi by default and then keep served sounds and
 * delete stale ones. Each test points TreespotDatabaseManager.baseUrl at the server, and tearDown
 * restores it and stops the server.
 */
package pl.norririo.treespot.timeMachine

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.stubs.contentServer.ContentServer
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatabaseUpdateTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Lazy, because the TemporaryFolder rule creates its root only when the test runs, and reading
     * folder.root before that throws.
     */
    private val server by lazy { ContentServer(folder.root).start() }
    /**
     * Read when the test instance is made, before any test changes the URL, so tearDown can put it
     * back.
     */
    private val defaultUrl = TreespotDatabaseManager.baseUrl

    @After
    fun tearDown() {
        server.stop()
        TreespotDatabaseManager.baseUrl = defaultUrl
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    /**
     * The server's database: the shipped one with one more Royal Route place, heaviest of all.
     */
    private fun serveNewDatabase() {
        // The path is relative to the test's working directory, so the server serves the shipped
        // SQL plus the lines below.
        val shipped = File("../src/main/assets/database/treespot.sql").readText()
        File(folder.root, "database.sql").writeText(
            shipped + "\nINSERT INTO item (id, name, type, address, latitude, longitude, weight, recommended) VALUES " +
                "(10, 'Pałac Kultury i Nauki', 'PLACE', 'plac Defilad 1', 52.2318, 21.0060, 99, 1);\n" +
                "INSERT INTO item_has_category VALUES (10, 4);\n"
        )
    }

    @Test
    fun launchSwitchesToTheServersNewerDatabaseAndHomeShowsItsPlace() {
        // The server's update stamp, which the launch is expected to take up along with the served
        // database.
        File(folder.root, "update-time").writeText("2026-12-01 10:00:00")
        serveNewDatabase()
        TreespotDatabaseManager.baseUrl = server.url

        val activity = launchApp()
        val home = activity.findViewById<View>(R.id.recommended_places)
        // Weight 99 makes the new place the heaviest, and the test expects it at the second shown
        // text of the recommended list.
        waitUntil { home.shownTexts().getOrNull(1) == "Pałac Kultury i Nauki" }
        // The stored update time must now equal the server's stamp.
        assertEquals("2026-12-01 10:00:00", TreespotDatabaseManager.memory.updateTime)
    }

    @Test
    fun aFailedDownloadKeepsTheDatabaseAndAnUpdateKeepsTheFavourites() {
        File(folder.root, "update-time").writeText("2026-12-02 08:00:00")
        TreespotDatabaseManager.baseUrl = server.url
        val activity = launchApp()
        val home = activity.findViewById<View>(R.id.recommended_places)
        waitUntil { "Zamek Królewski" in home.shownTexts() }
        // No database.sql has been written yet, so the download fails, the shipped database stays
        // and no update time is stored.
        assertEquals(null, TreespotDatabaseManager.memory.updateTime)

        // The favourite is added before the new database is served, so the check below shows
        // whether the update carries it over.
        runBlocking { GlobalContext.get().get<FavouritesRepository>().add(3) }
        serveNewDatabase()
        // Runs the update task directly through the executor instead of waiting for a scheduled
        // run.
        GlobalContext.get().get<BackgroundTaskExecutor>()
            .execute(Bundle().apply { putServiceTask(TreespotTaskConstants.UPDATE_DATABASE_TASK, 60) })
        waitUntil { home.shownTexts().getOrNull(1) == "Pałac Kultury i Nauki" }
        // The favourites are read from the planner table: exactly one row, holding id 3, is
        // expected.
        val favourites = TreespotDatabaseManager.currentDatabase.useDatabase { helper ->
            helper.readableDatabase.rawQuery("SELECT id FROM planner", null).use { it.count to (it.moveToFirst() && it.getInt(0) == 3) }
        }
        assertTrue(favourites == (1 to true))
    }

    @Test
    fun theAudioDownloadKeepsEachSoundAndRemovesSoundsNoLongerInTheDatabase() {
        File(folder.root, "media").mkdirs()
        // The served sound, which the task is expected to save as 501.mp3 with the same content.
        File(folder.root, "media/501").writeText("Historia Zamku")
        TreespotDatabaseManager.baseUrl = server.url
        launchApp()
        val audio = File(RuntimeEnvironment.getApplication().filesDir, "audio").apply { mkdirs() }
        // A sound file with no matching entry in the database, which the download should delete.
        File(audio, "999.mp3").writeText("a sound the database no longer has")
        val executor = GlobalContext.get().get<BackgroundTaskExecutor>()
        fun download() = executor.execute(Bundle().apply { putServiceTask(TreespotTaskConstants.DOWNLOAD_AUDIO_TASK, 30) })

        // Downloads wait for Wi-Fi by default, and the test device is on a mobile network.
        download()
        // observeService keeps collecting states; throwing CancellationException on IDLE ends it,
        // runCatching swallows that, and withTimeout stops the wait after ten seconds.
        runBlocking {
            withTimeout(10_000) {
                runCatching { executor.observeService { if (it == TaskServiceState.IDLE) throw CancellationException() } }
            }
        }
        // The task went idle without deleting the stale file, because it waited for Wi-Fi.
        assertTrue(File(audio, "999.mp3").exists())

        // Allowing downloads over the mobile network lets the second run do its work.
        GlobalContext.get().get<SynchronizationPreferences>().putSynchronizeOverWifi(false)
        download()
        waitUntil { !File(audio, "999.mp3").exists() && File(audio, "501.mp3").exists() }
        assertEquals("Historia Zamku", File(audio, "501.mp3").readText())
    }
}
