package pl.norririo.treespot.treespotCommon.attributes.reader

import java.util.Date

/**
 * Reads the values of one row by their qualified column names ("article.id").
 */
interface PrimitivesReader {
    fun getInt(key: String): Int
    fun getNullableInt(key: String): Int?
    fun getString(key: String): String
    fun getNullableString(key: String): String?
    fun getDouble(key: String): Double
    fun getDate(key: String): Date?
}
