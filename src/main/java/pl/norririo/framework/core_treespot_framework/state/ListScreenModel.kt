/*
 * Models a list screen's loading as in progress, loaded or failed, and maps each case to a
 * ResponseState through toState.
 */
package pl.norririo.framework.core_treespot_framework.state

import pl.norririo.library.state.ConvertibleToState
import pl.norririo.library.state.ResponseState

sealed class ListScreenModel<T>: ConvertibleToState{
    class InProgress<T>: ListScreenModel<T>(){
        override fun toState(): ResponseState = ResponseState.LOADING
    }

    data class Loaded<T>(val data : List<T>): ListScreenModel<T>() {
        override fun toState(): ResponseState {
            // An empty loaded list reports EMPTY rather than SUCCESS, so a result with zero items
            // is shown differently from a filled one.
            return if (data.isEmpty())
                ResponseState.EMPTY
            else ResponseState.SUCCESS
        }
    }

    data class Failure<T>(val error: Throwable): ListScreenModel<T>() {
        init {
            error.printStackTrace()
            println("ERROR OCCURED! $error")
        }
        override fun toState(): ResponseState {
            return ResponseState.FAILURE(error.localizedMessage)
        }

    }
}
