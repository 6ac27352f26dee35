package pl.norririo.library.mvvm.architecture.liveData

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.library.lifecycledObject.LifecycledObject
import kotlin.time.Duration

fun <T> LiveData<T>.observeSkipNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { value -> value?.let(observer) }

/** Each event reaches the observer once, even after a configuration change. */
fun <T> LiveData<LifecycledObject<T>>.observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { event -> event?.getContentIfNotHandled()?.let(observer) }

/**
 * On the main thread the event is set at once, so events sent one after another all reach the
 * observer; from another thread it is posted.
 */
fun <T> MutableLiveData<LifecycledObject<T>>.postEvent(value: T) =
    if (Looper.myLooper() == Looper.getMainLooper()) setValue(LifecycledObject(value)) else postValue(LifecycledObject(value))

/** Sets the value on the main thread and returns once it is set. */
suspend fun <T> MutableLiveData<T>.changeValue(value: T) = withContext(Dispatchers.Main.immediate) { this@changeValue.value = value }

/**
 * Starts from [initialValue] and folds each value of [liveData] into the current one.
 */
fun <S, R> MediatorLiveData<S>.scanMap(initialValue: S, liveData: LiveData<R>, map: (S, R) -> S) {
    value = initialValue
    addSource(liveData) { result -> value = map(value ?: initialValue, result) }
}

@JvmName("scanMapInto")
fun <S, R> scanMap(viewStateData: MediatorLiveData<S>, initialState: S, resultData: LiveData<R>, reducer: (S, R) -> S) =
    viewStateData.scanMap(initialState, resultData, reducer)

/**
 * A live data that takes this one's value once it has stayed unchanged for [timeout].
 */
fun <T> LiveData<T>.debounce(scope: CoroutineScope, timeout: Duration): LiveData<T> = MediatorLiveData<T>().also { debounced ->
    var job: Job? = null
    debounced.addSource(this) { value ->
        job?.cancel()
        job = scope.launch {
            delay(timeout)
            debounced.value = value
        }
    }
}
