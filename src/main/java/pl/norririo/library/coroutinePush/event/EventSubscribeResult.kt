/*
 * Maps the push server's answers onto subscription outcomes; NotNeeded comes from no server
 * answer.
 */
package pl.norririo.library.coroutinePush.event

import pl.norririo.library.coroutinePush.networking.PushApiResponse

/**
 * A subscription's outcome; [NotNeeded] when the event was subscribed already.
 */
sealed class EventSubscribeResult {
    object Success : EventSubscribeResult()
    class Failure(val throwable: Throwable) : EventSubscribeResult()
    class ServerError(val errorBody: String?) : EventSubscribeResult()
    object NotNeeded : EventSubscribeResult()

    companion object {
        /**
         * The when covers every subclass of the sealed response, so a new response type will not
         * compile until it is mapped here.
         */
        fun fromPushApiResponse(pushApiResponse: PushApiResponse): EventSubscribeResult = when (pushApiResponse) {
            PushApiResponse.Success -> Success
            is PushApiResponse.Failure -> Failure(pushApiResponse.throwable)
            is PushApiResponse.ServerError -> ServerError(pushApiResponse.errorBody)
        }
    }
}
