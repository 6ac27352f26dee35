/*
 * Lets an object say whether another one matches its id.
 */
package pl.norririo.library.baseEntity

interface IdentifiableEntity {
    fun equalsById(other: IdentifiableEntity): Boolean
}
