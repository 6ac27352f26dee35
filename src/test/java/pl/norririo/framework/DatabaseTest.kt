package pl.norririo.framework

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * Each test starts on the database the app ships (a new one, filled from the assets' script).
 */
@RunWith(RobolectricTestRunner::class)
abstract class DatabaseTest {

    @Before
    fun openShippedDatabase() {
        TreespotApplication.application = RuntimeEnvironment.getApplication()
        Core.appContext = TreespotApplication.application
    }

    @After
    fun closeDatabase() = TreespotDatabaseManager.currentDatabase.reopen()
}
