package pl.norririo.framework.core.id

/**
 * The database id of a row.
 */
interface Id {
    val rawValue: Int
}
