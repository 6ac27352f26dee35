/*
 * A model base holding an integer id that subclasses may override.
 */
package pl.norririo.library.baseEntity

open class Entity(open val id: Int)
