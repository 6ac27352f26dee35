package pl.norririo.framework.guide.repository.base

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * A repository on the app's database.
 */
abstract class TreespotRepository<T>(converter: Converter<T>) : Repository<T>(converter, TreespotDatabaseManager)
