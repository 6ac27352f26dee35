/*
 * Builds a Show from the reader's show.id, show.title, show.description and show.duration values,
 * and keeps the last one as durationMinutes.
 */
package pl.norririo.framework.repertoire.converters

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.repertoire.entities.Show
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

class ShowConverter : Converter<Show>() {

    override fun convert(reader: PrimitivesReader) = Show(
        id = reader.getInt("show.id"),
        title = reader.getString("show.title"),
        description = reader.getString("show.description"),
        durationMinutes = reader.getInt("show.duration"),
    )
}
