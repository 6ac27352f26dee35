/*
 * A type that can turn itself into one of the ResponseState values.
 */
package pl.norririo.library.state

interface ConvertibleToState {
    fun toState(): ResponseState
}
