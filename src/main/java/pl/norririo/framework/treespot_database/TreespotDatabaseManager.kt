package pl.norririo.framework.treespot_database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * The app's database and the content server it is updated from.
 */
object TreespotDatabaseManager {

    const val DATABASE_NAME = "treespot.db"

    /** The content server: media, images and database updates. */
    var baseUrl: String = "http://127.0.0.1:8080"

    val currentDatabase = ControlledDatabase { TreespotDatabaseHelper(TreespotApplication.application, DATABASE_NAME) }

    private val databaseUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits each time the app switches to an updated database. */
    val observeDatabaseUpdate: Flow<Unit> = databaseUpdates

    val memory = object : DatabaseUpdateTime {}
}
