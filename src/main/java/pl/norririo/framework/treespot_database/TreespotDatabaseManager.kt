/*
 * Keeps the app's guide database and replaces its content with an update script from the content
 * server. switchTo copies out the planner rows, drops every user table, runs the script and
 * reinserts the rows, all in one transaction. It then stores the server's time in shared
 * preferences and signals observeDatabaseUpdate and UpdateFinishedGateway, so the screens can
 * reload.
 */
package pl.norririo.framework.treespot_database

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * The app's database and the content server it is updated from.
 */
object TreespotDatabaseManager {

    const val DATABASE_NAME = "treespot.db"

    /** The content server: media, images and database updates. */
    var baseUrl: String = "http://127.0.0.1:8080"

    val currentDatabase = ControlledDatabase { TreespotDatabaseHelper(TreespotApplication.application, DATABASE_NAME) }

    /**
     * With one spare slot, tryEmit does not fail while a subscriber is still handling the last
     * signal; a signal sent when there is no subscriber is lost.
     */
    private val databaseUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits each time the app switches to an updated database. */
    val observeDatabaseUpdate: Flow<Unit> = databaseUpdates

    val memory = object : DatabaseUpdateTime {
        private val preferences
            get() = TreespotApplication.application.getSharedPreferences("DATABASE", Context.MODE_PRIVATE)

        override var updateTime: String?
            get() = preferences.getString(UPDATE_TIME, null)
            set(value) = preferences.edit().putString(UPDATE_TIME, value).apply()
    }

    private const val UPDATE_TIME = "UPDATE_TIME"

    /**
     * Replaces the guide's data with the content server's script, keeping the user's planner,
     * remembers the server's time of it, and tells the screens.
     */
    fun switchTo(script: String, updateTime: String) {
        currentDatabase.useDatabase { helper ->
            val db = helper.writableDatabase
            // The planner is read before the drop so that the user's planner survives the new
            // script.
            val planner = db.rawQuery("SELECT id, type FROM planner", null).use { cursor ->
                generateSequence { if (cursor.moveToNext()) arrayOf<Any>(cursor.getInt(0), cursor.getString(1)) else null }.toList()
            }
            // Every table except SQLite's internal ones and android_metadata is dropped.
            val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)
                .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }
            // If any step throws, the transaction ends without being marked successful and the old
            // tables stay.
            db.beginTransaction()
            try {
                tables.forEach { db.execSQL("DROP TABLE \"$it\"") }
                TreespotDatabaseHelper.execute(db, script)
                // OR IGNORE skips rows that clash with a constraint of the script's planner table,
                // for example an id the script already inserted.
                planner.forEach { db.execSQL("INSERT OR IGNORE INTO planner (id, type) VALUES (?, ?)", it) }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        // Set only after useDatabase returns, so the stored time matches the tables in place.
        memory.updateTime = updateTime
        databaseUpdates.tryEmit(Unit)
        UpdateFinishedGateway.emit("action_database_switched")
    }
}
