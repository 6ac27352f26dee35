package pl.norririo.framework.core_database.main

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the app's database; a new one is filled from the script in the assets, one statement per
 * ";" at a line end.
 */
class TreespotDatabaseHelper(
    private val context: Context,
    name: String?,
) : SQLiteOpenHelper(context, name, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) = execute(db, context.assets.open(SCRIPT).bufferedReader().use { it.readText() })

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        const val VERSION = 1
        const val SCRIPT = "database/treespot.sql"

        fun execute(db: SQLiteDatabase, script: String) =
            script.split(Regex(";\\s*\\n")).map { it.trim() }.filter { it.isNotEmpty() }.forEach { db.execSQL(it) }
    }
}
