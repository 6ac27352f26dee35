/*
 * Keeps the audio guide's tables and routes all access through three methods. write runs a block
 * in a transaction on the IO dispatcher and then bumps a change counter; query maps the rows of a
 * raw query; observe runs a read again each time the counter changes. A write through one
 * repository therefore refreshes every flow observed on the same instance.
 */
package pl.norririo.library.audio_manager_library.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

/**
 * The audio guide's own database on the device (the guide's database is replaced by its
 * updates): trips with their places, the visited places and each trip's current place. Its
 * streams read again after every change.
 */
class AudioGuideDatabase(context: Context, name: String = "audioguide.db") : SQLiteOpenHelper(context, name, null, 1) {

    /**
     * A counter whose new value after each successful write makes observe read again.
     */
    private val changes = MutableStateFlow(0)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE audio_trip (id INTEGER PRIMARY KEY, name TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE audio_place (trip_id INTEGER NOT NULL, item_id INTEGER NOT NULL, name TEXT NOT NULL, latitude REAL, " +
                "longitude REAL, location_radius INTEGER, position INTEGER NOT NULL, beacon_id TEXT, uri TEXT, resource_id INTEGER)"
        )
        db.execSQL("CREATE TABLE visited_place (trip_id INTEGER NOT NULL, item_id INTEGER NOT NULL, PRIMARY KEY (trip_id, item_id))")
        db.execSQL("CREATE TABLE current_place (trip_id INTEGER PRIMARY KEY, item_id INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    suspend fun <T> write(block: (SQLiteDatabase) -> T): T = withContext(DispatcherProvider.IO) {
        writableDatabase.let { db ->
            db.beginTransaction()
            try {
                // The transaction is marked successful only when the block returns; if the block
                // throws, the transaction is rolled back.
                block(db).also { db.setTransactionSuccessful() }
            } finally {
                db.endTransaction()
            }
        }
    }.also { changes.value++ }

    suspend fun <T> query(sql: String, vararg args: Any, row: (Cursor) -> T): List<T> = withContext(DispatcherProvider.IO) {
        // Arguments are bound as strings, so a trip id of 7 is bound as "7".
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) row(cursor) else null }.toList()
        }
    }

    /**
     * A StateFlow gives its current value at once, so each collector reads immediately; writes in
     * quick succession may be conflated into a single read.
     */
    fun <T> observe(read: suspend () -> T): Flow<T> = changes.map { read() }.flowOn(DispatcherProvider.IO)

    companion object {
        // Ints and Doubles keep their types, null becomes NULL, and any other value is stored as
        // its toString, so true is stored as "true".
        fun values(vararg pairs: Pair<String, Any?>) = ContentValues().apply {
            pairs.forEach { (key, value) ->
                when (value) {
                    null -> putNull(key)
                    is Int -> put(key, value)
                    is Double -> put(key, value)
                    else -> put(key, value.toString())
                }
            }
        }
    }
}
