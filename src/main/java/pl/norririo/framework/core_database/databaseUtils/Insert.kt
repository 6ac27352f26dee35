package pl.norririo.framework.core_database.databaseUtils

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * Inserts one row from column to value pairs; returns its row id, or -1 on failure.
 */
fun SQLiteDatabase.insert(table: String, vararg values: Pair<String, Any>): Long {
    val contentValues = ContentValues()
    values.forEach { (column, value) ->
        when (value) {
            is Int -> contentValues.put(column, value)
            is Long -> contentValues.put(column, value)
            is Double -> contentValues.put(column, value)
            is Boolean -> contentValues.put(column, value)
            else -> contentValues.put(column, value.toString())
        }
    }
    return insert(table, null, contentValues)
}
