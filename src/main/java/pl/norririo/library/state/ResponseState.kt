/*
 * The states of a response: loading, success, empty, or failure with an optional message.
 */
package pl.norririo.library.state

sealed class ResponseState {
    object LOADING : ResponseState()
    object SUCCESS : ResponseState()
    object EMPTY : ResponseState()
    data class FAILURE(val message: String?) : ResponseState()
}
