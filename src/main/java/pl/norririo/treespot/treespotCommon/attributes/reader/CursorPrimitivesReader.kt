package pl.norririo.treespot.treespotCommon.attributes.reader

import android.database.Cursor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the cursor's current row. A column is found by its qualified name or, as "table.*"
 * names it, by the part after the dot; a missing or NULL value reads as null, 0 or "".
 * Dates are stored as "yyyy-MM-dd HH:mm:ss".
 */
class CursorPrimitivesReader(private val cursor: Cursor) : PrimitivesReader {

    // Cursor.getColumnIndex drops a table name from the key, so the names are looked up here.
    private val columns: Map<String, Int> = cursor.columnNames.withIndex().associate { it.value to it.index }

    private fun index(key: String): Int? = columns[key] ?: columns[key.substringAfterLast('.')]

    private fun present(key: String): Int? = index(key)?.takeUnless { cursor.isNull(it) }

    override fun getInt(key: String): Int = getNullableInt(key) ?: 0

    override fun getNullableInt(key: String): Int? = present(key)?.let { cursor.getInt(it) }

    override fun getString(key: String): String = getNullableString(key) ?: ""

    override fun getNullableString(key: String): String? = present(key)?.let { cursor.getString(it) }

    override fun getDouble(key: String): Double = present(key)?.let { cursor.getDouble(it) } ?: 0.0

    override fun getDate(key: String): Date? = getNullableString(key)?.let { DATE_FORMAT.get()!!.parse(it) }

    private companion object {
        val DATE_FORMAT = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT) }
    }
}
