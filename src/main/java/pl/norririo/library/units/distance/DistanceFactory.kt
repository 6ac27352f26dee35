/*
 * An empty object with no members of its own.
 */
package pl.norririo.library.units.distance

object DistanceFactory
