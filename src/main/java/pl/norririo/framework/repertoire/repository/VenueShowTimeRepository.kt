/*
 * Repository for VenueShowTime rows on TreespotDatabaseManager. Its two relays mirror
 * ShowRepository and turn incoming SqlBuilder values into query results, with the constructor's
 * converter handed to the base Repository.
 */
package pl.norririo.framework.repertoire.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.repertoire.converters.VenueShowTimeConverter
import pl.norririo.framework.repertoire.entities.VenueShowTime
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class VenueShowTimeRepository(converter: Converter<VenueShowTime> = VenueShowTimeConverter()) : Repository<VenueShowTime>(converter, TreespotDatabaseManager)
{
    /**
     * A converted list is emitted for every builder received. Because flatMapSingle merges the
     * inner Singles, a slow query can let a later list arrive first.
     */
    val venueShowTimeListCreator: BiRxRelay<SqlBuilder, List<VenueShowTime>> = BiRxRelay { venueShowTimes ->
        venueShowTimes.map { it.buildSql() }
            .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * This is the single-item variant, using getAndConvertItem with the same build-then-query
     * order.
     */
    val venueShowTimeCreator: BiRxRelay<SqlBuilder, VenueShowTime> = BiRxRelay { venueShowTimes ->
        venueShowTimes.map { it.buildSql() }
            .flatMapSingle { getAndConvertItem(it) }
    }

}
