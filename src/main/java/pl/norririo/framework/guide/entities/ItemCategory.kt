package pl.norririo.framework.guide.entities

/**
 * A category row; a child has the id of its parent, a top category has none.
 */
data class ItemCategory(
    val id: Int,
    val name: String,
    val type: String,
    val parentId: Int?,
    val sequence: Int,
    val isPublic: Boolean,
    val photoId: Int?,
)
