package pl.norririo.library.mvvm.architecture.liveData.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A state in a box: each fold gives a new box, so an observer sees every state, equal or not.
 */
class BoxedValue<T>(val value: T)

/**
 * Folds each value of [source] into the state the live data holds, or into [initialValue] while
 * it holds none; several sources fold into the same state.
 */
fun <S, R> MediatorLiveData<BoxedValue<S>>.stateScanMap(initialValue: S, source: LiveData<R>, reducer: (S, R) -> S) =
    addSource(source) { result -> value = BoxedValue(reducer(value?.value ?: initialValue, result)) }

fun <T> LiveData<BoxedValue<T>>.observeStateSkipNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { box -> box?.let { observer(it.value) } }
