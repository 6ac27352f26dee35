package pl.norririo.library.coroutinePush.networking

/**
 * The push server's answer: done, refused with its error body, or not reached.
 */
sealed class PushApiResponse {
    object Success : PushApiResponse()
    class Failure(val throwable: Throwable) : PushApiResponse()
    class ServerError(val errorBody: String?) : PushApiResponse()
}
