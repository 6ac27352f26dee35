/*
 * A base that asks its subclasses for nothing but an integer id.
 */
package pl.norririo.framework.guide.entities.abstractEntities

abstract class AbstractSimpleItem {
    abstract val id: Int
}
