package pl.norririo.framework

import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * Each test starts on the database the app ships (a new one, filled from the assets' script), in
 * the app as it starts, Koin included.
 */
@RunWith(RobolectricTestRunner::class)
abstract class DatabaseTest {

    @After
    fun closeDatabase() {
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }
}
