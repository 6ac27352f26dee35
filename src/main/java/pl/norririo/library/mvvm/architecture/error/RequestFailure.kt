/*
 * Wraps a request's throwable and exposes its localized message.
 */
package pl.norririo.library.mvvm.architecture.error

data class RequestFailure(val throwable: Throwable) {
    val message: String? get() = throwable.localizedMessage
}
