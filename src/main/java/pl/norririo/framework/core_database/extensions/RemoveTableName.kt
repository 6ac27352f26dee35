package pl.norririo.framework.core_database.extensions

/**
 * "planner.id" gives "id".
 */
fun String.removeTableName(): String = substringAfterLast('.')
