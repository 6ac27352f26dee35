/*
 * A show of the repertoire, with its length in minutes.
 */
package pl.norririo.framework.repertoire.entities

data class Show(val id: Int, val title: String, val description: String, val durationMinutes: Int)
