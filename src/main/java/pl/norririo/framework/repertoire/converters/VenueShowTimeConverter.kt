/*
 * Builds a VenueShowTime from a row's venue_show_time columns. show_id links the row to a Show's
 * id, and the start date is read with the reader's date accessor into a nullable Date.
 */
package pl.norririo.framework.repertoire.converters

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.repertoire.entities.VenueShowTime
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

class VenueShowTimeConverter : Converter<VenueShowTime>() {

    override fun convert(reader: PrimitivesReader) = VenueShowTime(
        id = reader.getInt("venue_show_time.id"),
        showId = reader.getInt("venue_show_time.show_id"),
        venue = reader.getString("venue_show_time.venue"),
        startDate = reader.getDate("venue_show_time.start_date"),
    )
}
