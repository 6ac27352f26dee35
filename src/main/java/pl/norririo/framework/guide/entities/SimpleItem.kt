/*
 * An item reduced to its id, name and type text.
 */
package pl.norririo.framework.guide.entities

import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

data class SimpleItem(override val id: Int, val name: String, val type: String) : AbstractSimpleItem()
