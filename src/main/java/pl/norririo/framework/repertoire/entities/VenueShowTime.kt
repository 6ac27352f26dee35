package pl.norririo.framework.repertoire.entities

import java.util.Date

/**
 * One performance of a show in a venue.
 */
data class VenueShowTime(val id: Int, val showId: Int, val venue: String, val startDate: Date?)
