package pl.norririo.framework.guide.entities

import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

/**
 * An item in the user's planner, under a planner type's text.
 */
data class Planner(override val id: Int, val type: String) : AbstractSimpleItem()
