package pl.norririo.framework.core_database.databaseManager

/**
 * Remembers when the database was last updated.
 */
interface DatabaseUpdateTime {
    /** The content server's time of the database in use; null for the one the app ships. */
    var updateTime: String?
}
