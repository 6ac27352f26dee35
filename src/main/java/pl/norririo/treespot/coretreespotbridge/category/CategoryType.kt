package pl.norririo.treespot.coretreespotbridge.category

/**
 * The kind of an item and of the categories it can be in; stored by name.
 */
enum class CategoryType {
    PLACE,
    TRIP,
}
