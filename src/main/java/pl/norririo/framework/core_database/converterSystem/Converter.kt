package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * Turns each row of a cursor into an entity, reading its columns by their qualified names.
 */
abstract class Converter<T> {

    abstract fun convert(reader: PrimitivesReader): T

    fun fastConvertToList(cursor: Cursor): List<T> {
        val reader = CursorPrimitivesReader(cursor)
        val list = ArrayList<T>(cursor.count)
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) list.add(convert(reader))
        return list
    }
}
