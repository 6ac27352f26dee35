/*
 * Repository for Show rows backed by TreespotDatabaseManager. It exposes two relays that take
 * SqlBuilder values and run the SQL they build.
 */
package pl.norririo.framework.repertoire.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.repertoire.converters.ShowConverter
import pl.norririo.framework.repertoire.entities.Show
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ShowRepository(converter : Converter<Show> = ShowConverter()) : Repository<Show>(converter, TreespotDatabaseManager)
{
    /**
     * Each incoming builder becomes SQL and is queried. flatMapSingle emits results as queries
     * finish, so output order can differ from input order.
     */
    val showListCreator: BiRxRelay<SqlBuilder, List<Show>> = BiRxRelay { show ->
        show.map { it.buildSql() }
            .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * This is the same pipeline through getAndConvertItem, giving one converted Show per query.
     */
    val showCreator : BiRxRelay<SqlBuilder, Show> = BiRxRelay { show ->
        show.map { it.buildSql() }
            .flatMapSingle { getAndConvertItem(it) }
    }
}
