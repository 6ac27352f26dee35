package pl.norririo.framework.core_database.databaseManager

/**
 * Remembers when the database was last updated.
 */
interface DatabaseUpdateTime
