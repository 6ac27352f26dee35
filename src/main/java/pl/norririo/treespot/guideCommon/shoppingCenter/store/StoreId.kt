/*
 * Wraps a store's integer id in its own type, compared by value.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.store

data class StoreId(val rawValue: Int)
