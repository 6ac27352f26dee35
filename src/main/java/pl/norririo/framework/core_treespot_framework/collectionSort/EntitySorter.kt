/*
 * Declares only a generic type parameter T and has no members.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

class EntitySorter<T>
