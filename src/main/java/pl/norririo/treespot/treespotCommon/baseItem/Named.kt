/*
 * An item's name, by which list rows are matched.
 */
package pl.norririo.treespot.treespotCommon.baseItem

interface Named {
    val name: String
}
