package pl.norririo.library.mvvm.architecture.flow

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Each element goes to one collector.
 */
fun <T> ReceiveChannel<T>.asFlow(): Flow<T> = receiveAsFlow()
