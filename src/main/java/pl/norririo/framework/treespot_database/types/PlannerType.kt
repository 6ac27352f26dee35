/*
 * Planner types, keyed by the text stored in planner.type.
 */
package pl.norririo.framework.treespot_database.types

enum class PlannerType(val text: String) {
    REGULAR_TREESPOT("regular_treespot"),
}
