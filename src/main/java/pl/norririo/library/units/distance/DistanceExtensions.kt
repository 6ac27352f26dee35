/*
 * Shorthand properties that turn plain numbers into Distance values in metres or kilometres.
 */
package pl.norririo.library.units.distance

val Int.meters: Distance get() = Distance(this, DistanceUnit.METER)

val Float.meters: Distance get() = Distance(this.toDouble(), DistanceUnit.METER)

val Int.kilometers: Distance get() = Distance(this, DistanceUnit.KILOMETER)
